/*
 * Drives the doctor app through start-up, the first-run guides, the login screen, settings, logout
 * and kick-out, and checks both the screens and the ServerState behind Host.server(). Each test
 * starts from the launcher (boot, afterBoot) or straight at the login screen, follows each screen
 * an activity starts with Host.next, moves time on with Host.pass, and polls with Host.waitFor.
 * Tests read and change server state while holding the lock on the ServerState object. newProcess
 * clears the common request params to act like a restart, while the saved login stays in the
 * preferences.
 */
package com.jalvera.doctor.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvera.doctor.phone.activitys.AgreementActivity;
import com.jalvera.doctor.phone.activitys.BootActivity;
import com.jalvera.doctor.phone.activitys.CertificateManagerActivity;
import com.jalvera.doctor.phone.activitys.FunctionGuideActivity;
import com.jalvera.doctor.phone.activitys.GuideActivity;
import com.jalvera.doctor.phone.activitys.LoginActivity;
import com.jalvera.doctor.phone.activitys.MainActivity;
import com.jalvera.doctor.phone.activitys.SettingsActivity;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.utils.AppPreferences;
import com.jalvera.doctor.phone.widgets.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import server.ServerState;

/** Start, first-run guides, login, agreement, settings and logout, kick-out. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private static final String PHONE = "13800000000";
    /**
     * The IM account is the phone number with a "d_" prefix, here d_13800000000; the tests use it
     * to look up the doctor's IM client and token on the server.
     */
    private static final String IM = "d_13800000000";

    /** The app started from its launcher, as Android starts it. */
    private static Activity boot() {
        // Host.server() runs before the activity is built, so the server is in place before the
        // launcher makes its first request.
        Host.server();
        return Robolectric.buildActivity(BootActivity.class).setup().get();
    }

    /** The launcher after its 300 ms and whatever it waits for (IM login), then the screen it opened. */
    private static Activity afterBoot() {
        Activity boot = boot();
        Host.pass(300);
        // Waits up to 10000 ms for the launcher to finish, because with a saved login it first
        // waits for the IM login and only then starts the next screen.
        assertTrue(Host.waitFor(boot::isFinishing, 10000));
        return Host.next(boot);
    }

    private static Activity loginScreen() {
        Host.server();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog that has been dismissed counts as none, so waitFor(() -> dialog() != null)
        // holds only once a dialog is actually on screen.
        return d != null && d.isShowing() ? d : null;
    }

    private static String imClient() {
        ServerState s = Host.server().state();
        synchronized (s) {
            // Returns null when the server holds no IM client for the account; tests use that null
            // to tell logged out from logged in.
            return s.imClients.get(IM);
        }
    }

    /** A new process of the app: no common request params yet (the saved login stays in the preferences). */
    private static void newProcess() {
        // An empty map replaces the params the last login set, as a fresh process would start
        // without them.
        HttpRequest.setCommonParams(new java.util.LinkedHashMap<>());
    }

    @Test
    public void j01j02_appStartsAndFirstStartShowsGuideAfter300ms() {
        Activity boot = boot();
        // The Application object is the one the app reports as its instance, which shows it was
        // created before BootActivity.
        assertEquals(RuntimeEnvironment.getApplication(), SRApplication.getInstance());
        assertTrue(Host.texts(boot).contains("医生端"));
        // 250 ms passes with nothing started, then 50 ms more (300 in all) and the launcher has
        // finished and opened the guide, which pins the delay at 300 ms.
        Host.pass(250);
        assertNull(Shadows.shadowOf(boot).peekNextStartedActivity());
        Host.pass(50);
        assertTrue(boot.isFinishing());
        assertTrue(Host.next(boot) instanceof GuideActivity);
    }

    @Test
    public void j03_guideImmediateExperienceGoesToLoginAndLaterStartsGoToLogin() {
        Activity guide = afterBoot();
        ViewPager pager = guide.findViewById(R.id.boot_page_viewpager);
        View button = guide.findViewById(R.id.immediate_experience_btn);
        // Three pages means the last index is 2, the page where the button shows after the 500 ms
        // pass.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, button.getVisibility());
        pager.setCurrentItem(2);
        Host.pass(500);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("立即体验", ((TextView) button).getText().toString());
        Host.tap(button);
        assertTrue(guide.isFinishing());
        assertTrue(Host.next(guide) instanceof LoginActivity);

        // A second start after the guide was left goes straight to login, so the guide shows only
        // once.
        assertTrue(afterBoot() instanceof LoginActivity);
    }

    @Test
    public void j02j04_savedLoginReportsDeviceLogsInToImShowsFunctionGuideOnceThenMain() {
        Host.login(PHONE, "abc123");
        newProcess();
        // This flag makes the start after a saved login show the function guide before the main
        // screen.
        AppPreferences.putBoolean("is_first_enter_main", true);
        String before = imClient();

        Activity guide = afterBoot();
        assertTrue(guide instanceof FunctionGuideActivity);
        assertNotNull(imClient());
        // A client id different from the one before the start proves the start made a new IM login
        // rather than reusing an old session.
        assertFalse(imClient().equals(before));
        assertTrue(Host.texts(guide).contains("点击任意处开始使用"));
        Host.tap(guide.findViewById(R.id.ll_func_guide));
        Activity main = Host.next(guide);
        assertTrue(main instanceof MainActivity);
        // The condition never holds, so this just lets 1500 ms of replies arrive before the test
        // checks that no session-expired toast appeared.
        Host.waitFor(() -> false, 1500);
        assertFalse(ShadowToast.showedToast("登录已失效，请重新登录"));

        newProcess();
        // The second start in a new process skips the function guide and opens the main screen, so
        // that guide shows only once.
        assertTrue(afterBoot() instanceof MainActivity);
    }

    @Test
    public void j02_imLoginFailureShowsToastAndGoesToLogin() {
        Host.login(PHONE, "abc123");
        ServerState s = Host.server().state();
        synchronized (s) {
            // A revoked token makes the IM login at start fail, while the app login saved in
            // preferences stays valid.
            s.doctorByIm(IM).imToken = "revoked";
        }
        newProcess();
        assertTrue(afterBoot() instanceof LoginActivity);
        assertEquals("IM登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j05_kickoutClosesScreensAndShowsOneDialogWhoseButtonOpensLogin() {
        Activity main = Host.login(PHONE, "abc123");
        // The settings row sits on the personal tab, which appears after the tab switch, hence the
        // wait for rl_setting.
        main.findViewById(R.id.rb_personal).performClick();
        Host.waitFor(() -> main.findViewById(R.id.rl_setting) != null, 10000);
        Host.tap(main.findViewById(R.id.rl_setting));
        Activity settings = Host.next(main);
        // Relaying an IM login for the same account from client "elsewhere" is what makes the
        // server kick this session out.
        Host.relay("/im/login", ("{\"account\":\"" + IM + "\",\"token\":\"imtoken-d1001\",\"clientId\":\"elsewhere\"}")
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(Host.waitFor(() -> dialog() != null, 10000));
        Host.waitFor(() -> false, 1500);
        assertTrue(settings.isFinishing());
        assertFalse("the screen showing the dialog stays", main.isFinishing());
        // Several screens were open during the kick-out, yet exactly one ConfirmDialog was ever
        // shown.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ConfirmDialog).count());
        Dialog d = dialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_confirm_message)).getText().toString().contains("您的帐号已在别处登录"));
        TextView button = d.findViewById(R.id.tv_confirm_ok);
        assertEquals("重新登录", button.getText().toString());
        Host.tap(button);
        assertTrue(Host.next(main) instanceof LoginActivity);
        assertTrue(main.isFinishing());
    }

    @Test
    public void j06_loginScreenFetchesPublicKeys() {
        Activity login = loginScreen();
        // The latest dialog right after setup is taken as the progress dialog for the key fetch;
        // it must be dismissed once both keys are stored.
        Dialog progress = ShadowDialog.getLatestDialog();
        ServerState s = Host.server().state();
        // Both public keys on the server must end up in preferences, under public_key and
        // public_filed.
        assertTrue(Host.waitFor(() -> s.publicKey1.equals(AppPreferences.getString("public_key")), 10000));
        assertEquals(s.publicKey2, AppPreferences.getString("public_filed"));
        assertFalse(progress.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void j07_loginScreenAsksForStoragePermissionsAndToastsADenial() {
        Activity login = loginScreen();
        // The first screen the login screen starts is the permission library's own screen.
        Activity prompt = Host.next(login);
        // The library's screen asks whether to explain first, then opens itself again to ask.
        prompt = Host.next(login);
        String[] asked = Shadows.shadowOf(prompt).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[1]);
        // Both storage permissions are answered as denied with the request code the prompt used,
        // which should give the failure toast after 100 ms.
        prompt.onRequestPermissionsResult(Shadows.shadowOf(prompt).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Host.pass(100);
        assertEquals("申请权限失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j08j09_modeSwitchAndPhoneClearButton() {
        Activity login = loginScreen();
        EditText code = field(login, R.id.login_verification_code);
        Host.tap(login.findViewById(R.id.password_login));
        assertEquals("输入密码", code.getHint().toString());
        // The password mode combines text and password flags; code mode below uses
        // TYPE_CLASS_NUMBER alone.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, code.getInputType());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_forget_pwd).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.get_verification).getVisibility());
        Host.tap(login.findViewById(R.id.verification_code_login));
        assertEquals("输入验证码", code.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, code.getInputType());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_forget_pwd).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.get_verification).getVisibility());

        EditText phone = field(login, R.id.login_user_edit);
        View clear = login.findViewById(R.id.login_delete_user_btn);
        // Any non-empty text such as "1380" shows the clear button, and clearing the field hides
        // it again.
        phone.setText("1380");
        assertEquals(View.VISIBLE, clear.getVisibility());
        Host.tap(clear);
        assertEquals("", phone.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void j10_smsCodeRefusesBadPhoneThenSendsAndCountsDown() {
        Activity login = loginScreen();
        ServerState s = Host.server().state();
        TextView get = login.findViewById(R.id.get_verification);
        // "12345" has only five digits, so it must be refused before any request.
        field(login, R.id.login_user_edit).setText("12345");
        Host.tap(get);
        assertEquals("请输入正的确手机号码", ShadowToast.getTextOfLatestToast());
        Host.waitFor(() -> false, 500);
        // After 500 ms the server still holds no SMS codes, which shows the refusal sent no
        // request.
        assertTrue(s.smsCodes.isEmpty());

        field(login, R.id.login_user_edit).setText(PHONE);
        Host.tap(get);
        assertTrue(Host.waitFor(() -> "验证码已发送,请注意查收!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The server stores codes under phone plus "|5", here "13800000000|5".
        assertNotNull(s.smsCodes.get(PHONE + "|5"));
        Host.pass(1000);
        // One second after sending, the button shows a countdown ending in "s后重发" and can't be
        // clicked until it ends.
        assertTrue(get.getText().toString().endsWith("s后重发"));
        assertFalse(get.isClickable());
    }

    @Test
    public void j11_forgotPasswordSwitchesToCodeLogin() {
        Activity login = loginScreen();
        Host.tap(login.findViewById(R.id.password_login));
        Host.tap(login.findViewById(R.id.login_forget_pwd));
        Dialog d = dialog();
        assertEquals("请使用验证码登录", ((TextView) d.findViewById(R.id.tv_confirm_message)).getText().toString());
        TextView ok = d.findViewById(R.id.tv_confirm_ok);
        assertEquals("好", ok.getText().toString());
        Host.tap(ok);
        assertEquals("输入验证码", field(login, R.id.login_verification_code).getHint().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.get_verification).getVisibility());
    }

    @Test
    public void j12_agreementOpensInAgreementActivity() throws Exception {
        Activity login = loginScreen();
        // Clears the starts the login screen made on its own, such as the permission prompt, so
        // Host.next returns the agreement screen.
        Shadows.shadowOf(login).clearNextStartedActivities();
        Host.tap(login.findViewById(R.id.agreement_layout));
        assertTrue(Host.waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null, 10000));
        Activity agreement = Host.next(login);
        assertTrue(agreement instanceof AgreementActivity);
        assertEquals(Host.server().state().agreements.get(0).agreementContent,
                agreement.getIntent().getStringExtra("agreementUrl"));
        assertTrue(Host.texts(agreement).contains("用户协议"));
        String url = Shadows.shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv_agreement)).getLastLoadedUrl();
        // Opens the URL the WebView loaded and checks the page body, so the test checks what the
        // server served and not just that a URL was set.
        try (java.io.InputStream page = new java.net.URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("医生服务协议"));
        }
    }

    @Test
    public void j13_loginWithSmsCodeAndWrongCodeStays() {
        Activity login = loginScreen();
        ServerState s = Host.server().state();
        field(login, R.id.login_user_edit).setText(PHONE);
        Host.tap(login.findViewById(R.id.get_verification));
        assertTrue(Host.waitFor(() -> s.smsCodes.get(PHONE + "|5") != null, 10000));
        String code = s.smsCodes.get(PHONE + "|5").code;
        // Picks a code that can't match: if the real code is "0000" it enters "1111", otherwise
        // "0000".
        field(login, R.id.login_verification_code).setText(code.equals("0000") ? "1111" : "0000");
        Host.tap(login.findViewById(R.id.login_button));
        assertTrue(Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());

        field(login, R.id.login_verification_code).setText(code);
        // Clearing the starts again makes Host.next below return the screen opened by this login
        // and not an earlier one.
        Shadows.shadowOf(login).clearNextStartedActivities();
        Host.tap(login.findViewById(R.id.login_button));
        assertTrue(Host.waitFor(login::isFinishing, 10000));
        assertTrue(Host.next(login) instanceof MainActivity);
        assertEquals(PHONE, AppPreferences.getString("dt_phone"));
        // A successful login must store false under need_login_app; the default of true means a
        // missing key fails the check.
        assertFalse(AppPreferences.getBooleanOrDefault("need_login_app", true));
        assertNotNull(imClient());
    }

    @Test
    public void j14_loginWithPasswordAndWrongPasswordStays() {
        Activity login = loginScreen();
        Host.tap(login.findViewById(R.id.password_login));
        field(login, R.id.login_user_edit).setText(PHONE);
        field(login, R.id.login_verification_code).setText("wrong1");
        Host.tap(login.findViewById(R.id.login_button));
        assertTrue(Host.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());

        field(login, R.id.login_verification_code).setText("abc123");
        Shadows.shadowOf(login).clearNextStartedActivities();
        Host.tap(login.findViewById(R.id.login_button));
        assertTrue(Host.waitFor(login::isFinishing, 10000));
        assertTrue(Host.next(login) instanceof MainActivity);
        assertEquals(PHONE, AppPreferences.getString("dt_phone"));
        assertNotNull(imClient());
    }

    @Test
    public void j14_imLoginFailingAfterTheAppLoginIsShownAndTheScreenStays() throws Exception {
        Activity login = loginScreen();
        // Waits up to 15000 ms for the login screen to stop loading, so its own requests can't mix
        // with the login below.
        assertTrue(Host.waitFor(() -> !Host.loading(), 15000));
        Host.tap(login.findViewById(R.id.password_login));
        field(login, R.id.login_user_edit).setText(PHONE);
        field(login, R.id.login_verification_code).setText("abc123");
        ServerState s = Host.server().state();
        login.findViewById(R.id.login_button).performClick();
        // the IM token is revoked once the app login is answered, before the app reads the answer
        for (int i = 0; i < 500 && !s.requests.contains("/app/open/v2/login"); i++) {
            Thread.sleep(20);
        }
        synchronized (s) {
            s.doctorByIm(IM).imToken = "revoked";
        }
        assertTrue(Host.waitFor(() -> "IM登录失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(login.isFinishing());
    }

    @Test
    public void j71_settingsRowsAndLogoutThenNextStartAsksForLogin() throws Exception {
        Activity main = Host.login(PHONE, "abc123");
        // With the guide flag false, the start after logout goes to login and not to the guide.
        AppPreferences.putBoolean("is_first_enter_guide", false);
        main.findViewById(R.id.rb_personal).performClick();
        Host.waitFor(() -> main.findViewById(R.id.rl_setting) != null, 10000);
        Host.tap(main.findViewById(R.id.rl_setting));
        Activity settings = Host.next(main);
        assertTrue(settings instanceof SettingsActivity);

        Host.tap(settings.findViewById(R.id.rl_alter_pwd));
        assertTrue(Host.next(settings) instanceof CertificateManagerActivity);

        // A file in the image cache folder gives the clear-cache row something to delete, and it
        // must be gone afterwards.
        File cached = new File(settings.getCacheDir(), "image_manager_disk_cache/x.0");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        Host.tap(settings.findViewById(R.id.rl_clear_cache));
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        Host.tap(settings.findViewById(R.id.rl_user_agreement));
        assertTrue(Host.waitFor(() -> Shadows.shadowOf(settings).peekNextStartedActivity() != null, 10000));
        assertTrue(Host.next(settings) instanceof AgreementActivity);

        Host.tap(settings.findViewById(R.id.rl_about));
        String about = ((TextView) dialog().findViewById(R.id.tv_confirm_message)).getText().toString();
        // The message text is passed as the assertion message, so a failure shows what the about
        // dialog said.
        assertTrue(about, about.startsWith("医生端 "));
        Host.tap(dialog().findViewById(R.id.tv_confirm_ok));

        Host.tap(settings.findViewById(R.id.btn_logout));
        assertTrue(settings.isFinishing());
        Activity login = Host.next(settings);
        assertTrue(login instanceof LoginActivity);
        assertTrue(main.isFinishing());
        // After logout the login screen already holds the last phone number.
        assertEquals(PHONE, field(login, R.id.login_user_edit).getText().toString());
        // Logout must also end the IM session; the server drops the client within 10000 ms.
        assertTrue(Host.waitFor(() -> imClient() == null, 10000));

        newProcess();
        // A new process after logout goes from the launcher to login, since the saved login is
        // gone.
        assertTrue(afterBoot() instanceof LoginActivity);
    }
}
