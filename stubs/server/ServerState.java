// Stand-in for the app's backend (the doctor/clinic/service API hosts): the in-memory state it keeps,
// seeded from stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in knows. Plain public fields so in-process tests can read and change it;
 * the server synchronizes on this object while it handles a request.
 */
public class ServerState {

    /** Order states (orderStatus). The app reads 2, 5 and 9; the waiting value is the server's own. */
    public static final int WAITING = 1;
    public static final int IN_CONSULTATION = 2;
    public static final int COMPLETED = 5;
    public static final int CLOSED = 9;

    /** Prescription states: "0" waits for the doctor's signature, then 1 未审核, 2 审核中, 3 通过, 4 不通过. */
    public static final String RX_UNSIGNED = "0";

    public static class Doctor {
        public String customerId, mobileNo, password, doctorName, sex, birthDate, idNo, headImageUrl;
        public String hospitalId, hospitalName, deptId, deptName, titleName, personalGood, description;
        public String qualificationNo, practiceNo, validDate, provinceName, cityName, adress, postCode, workUnit;
        public String certificateStatus;
        /** Sign password as the app sends it: PasswordEncoder.encode(pin), lowercase md5 hex. */
        public String signPassword;
        /** Seed only: the plain sign PIN; signPassword is derived from it at load. */
        public String signPin;
        public String certSex, certCompany, certPostCode, certCity, certProvince, certAddress;
        public String imNo, imToken;
        public String doctorStatus;
        public String agreementId, deviceId;
        /** Until when (ms) a checked type-8 SMS code allows resetSignPassword. */
        public long signResetUntil;
    }

    public static class Patient {
        public String patientId, name, sex, age, mobileNo, idNo, headUrl, imId, storeId;
    }

    public static class Order {
        public String orderNo, patientId, doctorId;
        /** "1" image-text, "2" video. */
        public String inquiryType;
        public String prescriptionIsNeed;
        public int orderStatus;
        public String orderStatusDesc;
        public String patientDesc, patientDiseaseInfo;
        public long createDate, inquiryDate, endDate;
        /** Seed only: minutes before server start for createDate / inquiryDate / endDate. */
        public Long createdMinutesAgo, acceptedMinutesAgo, endedMinutesAgo;
        /** Case written when the consultation ends (or resubmitted after a rejected audit). */
        public String chiefComplaint, pastHistory, preliminaryDiagnosis, doctorAdvice, description, rxRemark;
        public String patientName, patientAge, patientSex, mobileNo;
        public String prescriptionFlag, avChannelId, cancelType, cancelReason;
    }

    public static class PrescriptionDrug {
        public String serialNo, drugId, drugName, specifications, usage, frequency;
        public String unitDose, unitDoseUnits, amount, number, numberUnits;
    }

    public static class Prescription {
        public String orderNo, doctorId, prescriptionStatus, backReason;
        public long submitDate;
        /** Seed only: minutes before server start for submitDate. */
        public Long submittedMinutesAgo;
        public List<PrescriptionDrug> drugs = new ArrayList<>();
    }

    public static class Drug {
        public String drugId, drugNo, genericName, commodityName, specifications, approvalNo, dosageForm;
        public String productionUnit, drugUnit, price, usage, medicaFrequency, singleDose, singleDoseUnit;
        public String totallAmount, totallUnit, status, drugStatus;
        /** Units in stock at the pharmacy. */
        public int stock;
    }

    public static class Disease {
        public String diseaseId, icd10Code, icd10Name, spellKey, status;
    }

    public static class Agreement {
        public String id, agreementType, agreementName, agreementContent, versionNumber, status;
        public String createDate, updateDate, updateId;
    }

    public static class SmsCode {
        public String code;
        public long expiresAt;
    }

    public List<Doctor> doctors = new ArrayList<>();
    public List<Patient> patients = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Prescription> prescriptions = new ArrayList<>();
    public List<Drug> drugs = new ArrayList<>();
    public List<Disease> diseases = new ArrayList<>();
    public List<Agreement> agreements = new ArrayList<>();
    /** Path -> HTML page served at that path (the agreement's text). */
    public Map<String, String> pages = new HashMap<>();
    /** cfgKey -> values, e.g. "inquiry" -> maxDocTxtInqNum / maxDocVideoInqNum. */
    public Map<String, Map<String, String>> dictionary = new HashMap<>();
    /** versionType -> version record (versionCompareNo, versionUrl, ...). */
    public Map<String, Map<String, String>> versions = new HashMap<>();
    /** Extra IM accounts that may send (e.g. a system account for 2001/2002 notices). */
    public List<String> imAccounts = new ArrayList<>();

    /** Path of every API request received, in order (for tests that check a call was made). */
    public List<String> requests = new ArrayList<>();

    /** token -> doctor customerId. */
    public Map<String, String> sessions = new HashMap<>();
    /** mobileNo + "|" + type -> code. */
    public Map<String, SmsCode> smsCodes = new HashMap<>();
    /** The two public keys served by getPublicKeys (Base64 X.509). */
    public String publicKey1, publicKey2;

    /** IM relay: every message (as sent), per-account queues, current client per account, files. */
    public List<JsonObject> messages = new ArrayList<>();
    public Map<String, List<JsonObject>> inbox = new HashMap<>();
    public Map<String, String> imClients = new HashMap<>();
    public Map<String, byte[]> files = new HashMap<>();

    /** Reads the seed: system property server.seed, else stubs/server/seed.json, else the classpath. */
    public static ServerState load() {
        try {
            String prop = System.getProperty("server.seed");
            Path path = Paths.get(prop != null ? prop : "stubs/server/seed.json");
            Reader reader;
            if (Files.exists(path)) {
                reader = Files.newBufferedReader(path, StandardCharsets.UTF_8);
            } else {
                InputStream in = ServerState.class.getResourceAsStream("/server/seed.json");
                if (in == null) {
                    throw new IllegalStateException("seed not found: " + path.toAbsolutePath());
                }
                reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            }
            ServerState state;
            try {
                state = new Gson().fromJson(reader, ServerState.class);
            } finally {
                reader.close();
            }
            state.settle(System.currentTimeMillis());
            return state;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void settle(long now) {
        for (Doctor d : doctors) {
            if (d.signPin != null) {
                d.signPassword = BackendServer.hex("MD5", d.signPin);
            }
        }
        for (Order o : orders) {
            if (o.createdMinutesAgo != null) o.createDate = now - o.createdMinutesAgo * 60000L;
            if (o.acceptedMinutesAgo != null) o.inquiryDate = now - o.acceptedMinutesAgo * 60000L;
            if (o.endedMinutesAgo != null) o.endDate = now - o.endedMinutesAgo * 60000L;
        }
        for (Prescription p : prescriptions) {
            if (p.submittedMinutesAgo != null) p.submitDate = now - p.submittedMinutesAgo * 60000L;
        }
        for (JsonObject m : messages) {
            if (m.has("minutesAgo")) m.addProperty("time", now - m.remove("minutesAgo").getAsLong() * 60000L);
        }
    }

    public Doctor doctorById(String id) {
        for (Doctor d : doctors) if (d.customerId.equals(id)) return d;
        return null;
    }

    public Doctor doctorByPhone(String phone) {
        for (Doctor d : doctors) if (d.mobileNo.equals(phone)) return d;
        return null;
    }

    public Doctor doctorByIm(String imNo) {
        for (Doctor d : doctors) if (d.imNo.equals(imNo)) return d;
        return null;
    }

    public Patient patient(String id) {
        for (Patient p : patients) if (p.patientId.equals(id)) return p;
        return null;
    }

    public Patient patientByIm(String imId) {
        for (Patient p : patients) if (p.imId.equals(imId)) return p;
        return null;
    }

    public Order order(String orderNo) {
        for (Order o : orders) if (o.orderNo.equals(orderNo)) return o;
        return null;
    }

    public Prescription prescription(String orderNo) {
        for (Prescription p : prescriptions) if (p.orderNo.equals(orderNo)) return p;
        return null;
    }

    public Drug drug(String drugId) {
        for (Drug d : drugs) if (d.drugId.equals(drugId)) return d;
        return null;
    }

    /** True for an account the relay knows: a doctor's imNo, a patient's imId or an extra account. */
    public boolean knowsAccount(String account) {
        return account != null && (doctorByIm(account) != null || patientByIm(account) != null
                || imAccounts.contains(account));
    }
}
