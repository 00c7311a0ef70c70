/*
 * Shows the contracts of a loan, investment or credit assignment and opens each one, either as a
 * web page or as a PDF kept in a local cache. onCreate reads the ids and a type from the intent
 * and creates one request: for type 2, ContractTemplateRequest when there is no raw invest id and
 * ContractRequest when there is one; for any other type, ZhsContractRequest. onRetry then calls
 * the matching load method. Each successful load refills the shared contracts list and
 * contractListResult, which the item click handler reads. PDFs are downloaded by registry tasks
 * keyed by link into a temp file, and a PdfDownloadListener copies each one into the cache;
 * onDestroy marks every listener finished so that late callbacks skip all screen work.
 */
package com.jk.eastlending.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jk.eastlending.R;
import com.jk.eastlending.act.more.PdfPluginActivity;
import com.jk.eastlending.adapter.ProtocolsAdapter;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.data.StorageDirs;
import com.jk.eastlending.data.Url;
import com.jk.eastlending.dialog.BaseDialog;
import com.jk.eastlending.dialog.CommonDialog;
import com.jk.eastlending.download.task.DownloadTask;
import com.jk.eastlending.download.task.TaskRegistry;
import com.jk.eastlending.model.resultdata.ContractDetailResult;
import com.jk.eastlending.model.resultdata.ContractListResult;
import com.jk.eastlending.request.ContractRequest;
import com.jk.eastlending.request.ContractTemplateRequest;
import com.jk.eastlending.request.ResultCallback;
import com.jk.eastlending.request.ZhsContractRequest;
import com.jk.eastlending.util.CommonUtils;
import com.jk.eastlending.util.LogUtils;
import com.jk.eastlending.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class ProtocolActivity extends BaseActivity {

    /**
     * Built on the first call to showPluginDialog and reused after that.
     */
    private BaseDialog pluginDialog;
    /**
     * onCreate creates only one of these three requests, chosen by type and by whether rawInvestId
     * is empty; onDestroy cancels whichever one is non-null.
     */
    private ZhsContractRequest loanPresenter;
    private ContractRequest creditPresenter;
    private ContractTemplateRequest investPresenter;

    private String rawInvestId;
    private String creditAssignmentId;

    public static final String EXTRA_LOAN_ID = "loanId";
    public static final String EXTRA_RAW_INVEST_ID = "raw_invest_id";
    public static final String EXTRA_CREDIT_ASSIGNMENT_ID = "creditAssignmengId";
    public static final String EXTRA_INVEST_ID = "investId";
    /**
     * Worked out once in onCreate, so onCreate and onRetry always take the same request branch.
     */
    private boolean rawInvestEmpty;

    private ProtocolsAdapter adapter;
    /**
     * Listeners attached to running downloads. Each one removes itself in onFinish unless it is
     * already finished; onDestroy marks them all finished and then sets the list to null.
     */
    private ArrayList<PdfDownloadListener> downloadTasks = new ArrayList<>();
    /**
     * The adapter holds this same list, so loads refill it in place with clear and addAll instead
     * of replacing it.
     */
    private ArrayList<ContractDetailResult> contracts;

    private String loanId;
    private String investId;
    /**
     * Defaults to 2 when the intent has no "type" extra. It is also passed on to WebviewActivity
     * and PdfActivity.
     */
    private int type;
    /**
     * Null until the first successful load; the click handler reads its isIfHTML flag.
     */
    private ContractListResult contractListResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLoadingContentLayout(R.layout.activity_protocol);
        setTitleText(R.string.look_protocol);

        loanId = getIntent().getStringExtra(EXTRA_LOAN_ID);
        investId = getIntent().getStringExtra(EXTRA_INVEST_ID);
        creditAssignmentId = getIntent().getStringExtra(EXTRA_CREDIT_ASSIGNMENT_ID);
        rawInvestId = getIntent().getStringExtra(EXTRA_RAW_INVEST_ID);
        type = getIntent().getIntExtra("type", 2);
        rawInvestEmpty = StringUtils.isEmptyOrNull(rawInvestId);

        int color;
        // Type 2 uses the light blue title color and one of the two contract requests; every other
        // type uses the red title color and the request built with loanId and rawInvestId.
        if (type == 2) {
            color = getResources().getColor(R.color.color_light_blue);
            if (rawInvestEmpty) {
                investPresenter = new ContractTemplateRequest();
            } else {
                creditPresenter = new ContractRequest();
            }
        } else {
            color = getResources().getColor(R.color.color_zhs_title_red);
            loanPresenter = new ZhsContractRequest(loanId, rawInvestId);
        }

        getStatusBarHelper().setStatusBarColor(color);
        getTitleBar().setBackgroundColor(color);

        // initViews has to run before onRetry, because the load callbacks use the adapter and the
        // list it creates. The loading state stays up until a callback calls showContentState or
        // retryOrError.
        showLoadingState();
        initViews();
        onRetry();
    }

    @Override
    protected void initViews() {
        RecyclerView rcyv = (RecyclerView) findViewById(R.id.rcyv_protocols);
        contracts = new ArrayList<>();
        adapter = new ProtocolsAdapter(contracts, new ProtocolsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // Rows only exist after a successful load, and that load sets contractListResult
                // first, so it is non-null here.
                final ContractDetailResult contract = contracts.get(position);
                if (contractListResult.isIfHTML()) {
                    Intent intent = new Intent(ProtocolActivity.this, WebviewActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("title", contract.getName());
                    // The contract URL is CONTRACT_HOST followed by the contract path; the PDF
                    // branch builds the same link and uses it as the download key.
                    String path = Url.CONTRACT_HOST + contract.getPath();
                    intent.putExtra("url", path);
                    startActivity(intent);
                } else {
                    // PDFs are stored on external storage, so nothing is done unless it is
                    // mounted.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        showToast(R.string.error_nosdcard);
                        return;
                    }
                    if (isPdfPluginInstalled()) {
                        String link = Url.CONTRACT_HOST + contract.getPath();
                        File baseDir = StorageDirs.getPdfDir();
                        if (baseDir == null) {
                            showToast(R.string.error_no_sdcard_createdir);
                            return;
                        }
                        // The cache file name is link.hashCode() plus ".pdf", for example
                        // "-1234.pdf" when the hash is negative. prepareDownloads and downloadPdf
                        // use the same formula, so one link maps to the same name in both the
                        // cache and temp dirs.
                        final File cacheFile = new File(baseDir, link.hashCode() + ".pdf");
                        // The task is fetched with the same link key that prepareDownloads uses,
                        // so a screen that reloads can find this download again.
                        final DownloadTask downloadTask = TaskRegistry.getInstance().getOrCreate(link);
                        // While this link is still downloading a click does nothing; progress
                        // keeps arriving through the listener already attached.
                        if (!downloadTask.isDownloading()) {
                            //判断缓存是否存在
                            if (cacheFile.exists()) {
                                // The Uri is parsed from a plain absolute path, so it has no
                                // scheme; PdfActivity receives it as the intent data.
                                Uri uri = Uri.parse(cacheFile.getAbsolutePath());
                                openPdf(uri, contract.getName());
                            } else {
                                downloadPdf(downloadTask, link, contract.getName(), position, cacheFile);
                            }
                        }
                    } else {
                        // Without the plugin file no PDF is opened or downloaded; the dialog
                        // offers PdfPluginActivity instead.
                        showPluginDialog();
                    }
                }
            }
        });
        rcyv.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, progress updates redraw rows without running change animations.
        rcyv.setItemAnimator(null);
        rcyv.setAdapter(adapter);
    }

    @Override
    public void onRetry() {
        if (type == 2) {
            if (rawInvestEmpty) {
                loadInvestContracts();
            } else {
                loadCreditContracts();
            }
        } else {
            loadLoanContracts();
        }
    }

    /**
     * Loads the contract list for the raw investment id through creditPresenter.
     */
    private void loadCreditContracts() {
        creditPresenter.setInvestId(rawInvestId);
        creditPresenter.execute(this, new ResultCallback<ContractListResult>() {

            @Override
            public void onSuccess(final String errFlag, String errMsg, ContractListResult resultData) {
                // "00" means success; any other flag, and any transport failure, goes to
                // retryOrError. The other two load methods use the same callback body.
                if (errFlag.equals("00")) {
                    contractListResult = resultData;
                    contracts.clear();
                    contracts.addAll(contractListResult.getContracts());
                    adapter.notifyDataSetChanged();
                    if (!contractListResult.isIfHTML()) {
                        // Only PDF lists have downloads, so only then does the screen reattach to
                        // ones still running.
                        prepareDownloads();
                    }
                    showContentState();
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                retryOrError();
            }
        });
    }

    private void loadInvestContracts() {
        // The template request takes all three ids from the intent, and any of them may be null.
        investPresenter.setContractIds(loanId, creditAssignmentId, investId);
        investPresenter.execute(this, new ResultCallback<ContractListResult>() {

            @Override
            public void onSuccess(final String errFlag, String errMsg, ContractListResult resultData) {
                if (errFlag.equals("00")) {
                    contractListResult = resultData;
                    contracts.clear();
                    contracts.addAll(contractListResult.getContracts());
                    adapter.notifyDataSetChanged();
                    if (!contractListResult.isIfHTML()) {
                        prepareDownloads();
                    }
                    showContentState();
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                retryOrError();
            }
        });
    }

    private void loadLoanContracts() {
        // This request already got loanId and rawInvestId in its constructor, so nothing is set
        // before execute.
        loanPresenter.execute(this, new ResultCallback<ContractListResult>() {

            @Override
            public void onSuccess(final String errFlag, String errMsg, ContractListResult resultData) {
                if (errFlag.equals("00")) {
                    contractListResult = resultData;
                    contracts.clear();
                    contracts.addAll(contractListResult.getContracts());
                    adapter.notifyDataSetChanged();
                    if (!contractListResult.isIfHTML()) {
                        prepareDownloads();
                    }
                    showContentState();
                } else {
                    retryOrError();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                retryOrError();
            }
        });
    }

    /**
     * Reattaches to downloads still running for the listed contracts, for example after the screen
     * was reopened during a download. Each such task gets a new listener holding the row index,
     * and that listener replaces the task's current one so progress reaches this adapter.
     */
    private void prepareDownloads() {
        for (int i = 0; i < contracts.size(); i++) {
            ContractDetailResult contract = contracts.get(i);
            String link = Url.CONTRACT_HOST + contract.getPath();
            DownloadTask downloadTask = TaskRegistry.getInstance().getOrCreate(link);
            if (downloadTask.isDownloading()) {//继续监听下载进度
                File baseDir = StorageDirs.getPdfDir();
                if (baseDir == null) {
                    showToast(R.string.error_no_sdcard_createdir);
                    // Returning here stops the whole loop, so later contracts are not reattached
                    // either.
                    return;
                }
                File cacheFile = new File(baseDir, link.hashCode() + ".pdf");
                PdfDownloadListener listener = new PdfDownloadListener(
                        contract.getName(), i, cacheFile);
                downloadTasks.add(listener);
                downloadTask.setListener(listener);
            }
        }
    }

    /**
     * The download goes to the temp dir, and only the listener's onSuccess copies it to cacheFile.
     * The cache path therefore only receives a file after the task reports success, and the exists
     * check in the click handler relies on that.
     */
    private void downloadPdf(DownloadTask downloadTask,
                             String link, String title, int position, File cacheFile) {
        File baseDir = StorageDirs.getTempDir();
        if (baseDir == null) {
            showToast(R.string.error_no_sdcard_createdir);
            return;
        }
        File tempFile = new File(baseDir, link.hashCode() + ".pdf");
        // Any earlier temp file for this link is deleted before the task writes a new one.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        LogUtils.logDebugDefault("==========下载pdf文档==================================================");
        LogUtils.logDebugDefault("链接地址:" + link);
        // The listener is set before start, so the task has it from its first callback; it also
        // goes into downloadTasks so onDestroy can mark it finished.
        PdfDownloadListener listener = new PdfDownloadListener(title, position, cacheFile);
        downloadTasks.add(listener);
        downloadTask.setListener(listener);
        downloadTask.start(link, tempFile);
    }

    private void openPdf(Uri uri, String title) {
        Intent intent = new Intent(this, PdfActivity.class);
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        intent.putExtra("pdftitle", title);
        intent.putExtra("type", this.type);
        startActivity(intent);
    }

    /**
     * Pdf浏览插件保存在此路径
     */
    private boolean isPdfPluginInstalled() {
        // The plugin counts as installed when a file exists at the native lib path from
        // StorageDirs.
        return new File(StorageDirs.getNativeLibPath()).exists();
    }

    /**
     * 弹框提示下载插件
     */
    private void showPluginDialog() {
        if (pluginDialog == null) {
            pluginDialog = new CommonDialog(this, 0.7f, new BaseDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    startActivity(new Intent(ProtocolActivity.this, PdfPluginActivity.class));
                }

                // Cancelling only closes the dialog; no other action follows.
                @Override
                public void onCancel() {

                }
            });
            pluginDialog.setContent(R.string.pdf_plugin_download);
            pluginDialog.setConfirmText(R.string.to_download);
        }
        pluginDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tasks can outlive this activity and keep calling back, so each listener is marked
        // finished before it is dropped; finished listeners skip progress, toasts and opening the
        // viewer.
        Iterator<PdfDownloadListener> iterator = downloadTasks.iterator();
        while (iterator.hasNext()) {
            iterator.next().setFinished();
            iterator.remove();
        }

        downloadTasks.clear();
        // Once this is null, onFinish in a listener checks for null before removing itself.
        downloadTasks = null;

        // Cancels whichever contract request was created in onCreate.
        if (creditPresenter != null) {
            creditPresenter.cancel();
            creditPresenter = null;
        }

        if (investPresenter != null) {
            investPresenter.cancel();
            investPresenter = null;
        }

        if (loanPresenter != null) {
            loanPresenter.cancel();
            loanPresenter = null;
        }
    }

    /**
     * One listener per download. It holds the contract title for the viewer, the row position for
     * progress, and the cache file the result is copied into.
     */
    class PdfDownloadListener implements DownloadTask.DownloadListener2 {

        private String title;
        private File file;
        private int position;
        /**
         * Set by setFinished from onDestroy and cleared again by onStart.
         */
        private boolean finished = false;

        public PdfDownloadListener(String title, int position, File file) {
            this.title = title;
            this.position = position;
            this.file = file;
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {
            if (finished) {
                LogUtils.logDebug("test1", "PdfDownloadListener onFinish isfinished");
                return;
            }
            // downloadTasks is null after onDestroy, so removal only happens while the list still
            // exists.
            if (downloadTasks != null) {
                downloadTasks.remove(this);
            }
            LogUtils.logDebugDefault("====================================================================");
        }

        @Override
        public void onStart() {
            finished = false;
        }

        @Override
        public void onSuccess(int statusCode, File file) {
            // The downloaded temp file is copied to the cache path and deleted even when finished
            // is set; only the toast and opening the viewer depend on finished.
            CommonUtils.copyFile(file.getAbsolutePath(), this.file.getAbsolutePath());
            file.delete();
            if (!finished) {
                showToast("pdf下载完成");
                Uri uri = Uri.parse(this.file.getAbsolutePath());
                openPdf(uri, title);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (finished) {
                LogUtils.logDebug("test1", "PdfDownloadListener onProgress isfinished");
                return;
            }
            // position is the row index at the time the listener was attached.
            adapter.setProgress(position, progress);
        }

        @Override
        public void onFailure(int statusCode, String content, Throwable e) {
            if (finished) {
                LogUtils.logDebug("test1", "PdfDownloadListener onFailure isfinished");
                return;
            }
            // The row's progress is set to 100 and the disconnect message is shown.
            adapter.setProgress(position, 100);
            showToast(R.string.error_disconnect);
            LogUtils.logDebugDefault("statusCode:" + statusCode + "content:" + content);
        }

        protected void setFinished() {
            this.finished = true;
            LogUtils.logDebug("test1", "PdfDownloadListener setFinished isfinished");
        }
    }
}
