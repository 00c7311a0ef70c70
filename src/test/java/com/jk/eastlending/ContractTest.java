/*
 * Checks how a loan's contracts are listed and opened. contracts waits for the list to show its
 * 借款协议 row, and pdfPlugin creates or removes the file at the native-library path, whose presence
 * the app takes as the PDF plugin being installed. PDF contracts of one loan type are downloaded
 * into the PDF folder and reopened from there; an HTML one opens as a web page; a missing plugin
 * brings a prompt to download it; a file missing on the server gives an error toast.
 * Tianjin-series loans show two protocol pages. Storage is set mounted ahead of each test.
 */
package com.jk.eastlending;

import static com.jk.eastlending.InvestListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.jk.eastlending.act.PdfActivity;
import com.jk.eastlending.act.ProtocolActivity;
import com.jk.eastlending.act.WebviewActivity;
import com.jk.eastlending.act.invest.TjProtocolActivity;
import com.jk.eastlending.act.more.PdfPluginActivity;
import com.jk.eastlending.data.LoginSession;
import com.jk.eastlending.data.StorageDirs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 20: the contracts of a loan: the list, a PDF downloaded and opened, an HTML one, the PDF plugin; the risk and join protocols. */
public class ContractTest extends AppTest {

    /** The phone has its storage mounted. */
    @Before
    public void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The contract list as the screen shows it, once loaded. */
    static RecyclerView contracts(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcyv_protocols);
        runUntil(() -> texts(list).contains("借款协议|"));
        return list;
    }

    /** The PDF plugin installed as its download page installs it. */
    static void pdfPlugin(boolean installed) throws Exception {
        File plugin = new File(StorageDirs.getNativeLibPath());
        plugin.getParentFile().mkdirs();
        // With installed true the assertion passes if the file was created or was already there;
        // with false, if it was absent or could be deleted.
        assertTrue(installed ? plugin.createNewFile() || plugin.exists() : !plugin.exists() || plugin.delete());
    }

    @Test
    public void aZhsLoansContractIsDownloadedAndOpenedThenOpenedFromTheCache() throws Exception {
        login(P2pInvestTest.PHONE, "abc123456");
        Activity invest = P2pInvestTest.investScreen("2001", 1);
        invest.findViewById(R.id.tv_contracts).performClick();
        Activity screen = next();
        assertEquals(ProtocolActivity.class, screen.getClass());
        RecyclerView list = contracts(screen);
        screenshot(screen, "contracts");
        // The plugin file has to exist before the tap, or the tap asks to download the plugin, as
        // the second test shows.
        pdfPlugin(true);
        list.getChildAt(0).performClick();
        Activity pdf = next();
        assertEquals(PdfActivity.class, pdf.getClass());
        assertEquals("pdf下载完成", ShadowToast.getTextOfLatestToast());
        // The PDF screen receives the downloaded file as its intent's data URI.
        File cached = new File(pdf.getIntent().getData().getPath());
        assertEquals(StorageDirs.getPdfDir(), cached.getParentFile());
        // The saved file starts with the PDF header, so the server's bytes were written as they
        // arrived.
        assertTrue(new String(java.nio.file.Files.readAllBytes(cached.toPath())).startsWith("%PDF"));
        assertTrue(texts(pdf.getWindow().getDecorView()).contains("借款协议|"));

        // Resetting the toasts lets the second tap prove that no new download toast appears.
        ShadowToast.reset();
        list.getChildAt(0).performClick();
        // The second tap starts the viewer at once on the same cached path.
        assertEquals(cached.getPath(), shadowOf(app()).getNextStartedActivity().getData().getPath());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void htmlContractsOpenAsPagesAndPdfsNeedThePluginAndAFailedDownloadIsReported() throws Exception {
        LoginSession.clear();
        // With no session, loan 1001 of type 2 opens its contract list, and its row leads to a web
        // page instead of a PDF.
        RecyclerView list = contracts(show(new Intent(app(), ProtocolActivity.class).putExtra("loanId", "1001").putExtra("type", 2)));
        list.getChildAt(0).performClick();
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        assertEquals(server.state.host + "/file/contract/t1001.html", url);
        // Fetching the URL confirms the server serves the page the intent points at.
        assertTrue(P2pDetailTest.fetch(url).contains("借款协议 范本"));

        // Type 1 with loan 2001 lists PDF contracts, which need the plugin.
        Activity zhs = show(new Intent(app(), ProtocolActivity.class).putExtra("loanId", "2001").putExtra("type", 1));
        list = contracts(zhs);
        pdfPlugin(false);
        list.getChildAt(0).performClick();
        Dialog plugin = ShadowDialog.getLatestDialog();
        assertTrue(texts(plugin.getWindow().getDecorView()).contains("查看合同需要PDF插件，是否立即下载？"));
        plugin.findViewById(R.id.tv_sure).performClick();
        assertEquals(PdfPluginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        pdfPlugin(true);
        // Removing the file from the server's file map makes the download fail: the error toast
        // follows and no viewer is started.
        server.state.files.remove("/file/contract/z2001.pdf");
        list.getChildAt(0).performClick();
        runUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aTianjinLoanShowsItsRiskAndJoinProtocols() throws Exception {
        LoginSession.clear();
        // Marking loan 1001 as a Tianjin-series loan with tjStatus set makes its detail show the
        // risk and join protocol links.
        server.state.loan("1001").fluentPut("loanSeries", "TIANJINSUO_LOAN").put("tjStatus", true);
        Activity detail = P2pDetailTest.detail("1001", 2);
        String[][] protocols = {{"tv_risk", "风险揭示书", "投资有风险，请您在投资前仔细阅读本揭示书。"}, {"tv_join", "会员入会协议", "会员应保证注册信息真实、准确、完整。"}};
        for (String[] p : protocols) {
            // The first string of each row only picks which of the two view ids to tap; the other
            // two give the title and a line expected on the protocol page.
            detail.findViewById(p[0].equals("tv_risk") ? R.id.tv_risk : R.id.tv_join).performClick();
            Activity protocol = next();
            assertEquals(TjProtocolActivity.class, protocol.getClass());
            String shown = texts(protocol.getWindow().getDecorView());
            assertTrue(shown, shown.contains(p[1]) && shown.contains(p[2]));
        }
    }
}
