/*
 * Drives real-name certification against the test server's state. A logged-in user opens the form
 * from the settings screen and submits it, and both the server record and the session change;
 * restarted, the settings screen then reports the status and opens a view that masks the name and
 * ID number. The second test reaches the same form through the prompt on the My page and walks a
 * table of bad inputs, each answered by its own error line, while the user's ID number stays
 * unset. fill types all three fields and presses submit for both tests.
 */
package com.jk.eastlending;

import static com.jk.eastlending.AccountSettingTest.settings;
import static com.jk.eastlending.AccountSettingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jk.eastlending.act.account.CertificationActivity;
import com.jk.eastlending.act.account.ZhsOpenAccountActivity;
import com.jk.eastlending.data.LoginSession;

import org.junit.Test;

/** Job 36: real-name certification from the settings hub, then the masked view; the form's rules and the prompt. */
public class CertificationTest extends AppTest {

    @Test
    public void certifyThenSeeTheMaskedNameAndIdNumber() {
        Activity settings = settings(login("13900000002", "abc123456"));
        settings.findViewById(R.id.ll_certificate).performClick();
        Activity form = next();
        // The username field comes prefilled with EXM plus the phone number, and the submission
        // then overwrites it.
        assertEquals("EXM13900000002", text(form, R.id.et_username));
        fill(form, "lisi2026", "李四", "330106198506120023");
        // A successful submission moves on to the account-opening screen.
        assertEquals(ZhsOpenAccountActivity.class, next().getClass());
        JSONObject user = server.state.user("13900000002");
        assertEquals("lisi2026 李四 330106198506120023", user.getString("loginName") + " " + user.getString("name") + " " + user.getString("idNumber"));
        assertEquals("lisi2026", LoginSession.getUsername());

        // Restarting settings by hand makes it fetch the status again; without this its label
        // would keep the old value.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnRestart(settings);
        runUntil(() -> "已认证".equals(text(settings, R.id.tv_certificate_status)));
        settings.findViewById(R.id.ll_certificate).performClick();
        Activity masked = next();
        // The masked view keeps only the name's last character, and only the first four and last
        // four digits of the ID number.
        runUntil(() -> "*四".equals(text(masked, R.id.tv_name)));
        assertEquals("3301**********0023", text(masked, R.id.tv_idcard));
    }

    @Test
    public void theFormChecksItsFieldsAndTheServerRefusesATakenIdNumber() {
        // The seed user gets this number so that the last table row meets a number that is already
        // certified.
        server.state.user("13800000001").put("idNumber", "110101199001011237");
        Activity shell = login("13900000002", "abc123456");
        // Closing settings leaves the main shell in front, so its My-page row can be tapped.
        settings(shell).finish();
        // the prompt where a job needs the real name: 理财 on the My page
        shell.findViewById(R.id.ll_finance).performClick();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_sure).performClick();
        Activity form = next();
        assertEquals(CertificationActivity.class, form.getClass());

        String[][] cases = {{"1abc", "李四", "330106198506120023", "用户名不合法(只能以字母或汉字开头，以字母、汉字或数字结尾).请重新输入"},
                {"lisi", "", "330106198506120023", "请填写姓名"}, {"lisi", "Li Si", "330106198506120023", "请填写真实的中文姓名"},
                {"lisi", "李四", "330106198506120024", "请填写正确的身份证号"}, {"lisi", "李四", "110101199001011237", "该身份证号码已被认证"}};
        // Rows run in order on the same form, each giving field values and the exact error
        // expected; runUntil waits because some answers, such as the taken ID number, come back
        // from the server.
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2]);
            runUntil(() -> c[3].equals(((TextView) form.findViewById(R.id.tv_error)).getText().toString()));
        }
        // No refused submission stored an ID number for the user.
        assertNull(server.state.user("13900000002").getString("idNumber"));
    }

    static void fill(Activity form, String username, String name, String idNumber) {
        ((TextView) form.findViewById(R.id.et_username)).setText(username);
        ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_idcard)).setText(idNumber);
        form.findViewById(R.id.btn_toCertificate).performClick();
    }
}
