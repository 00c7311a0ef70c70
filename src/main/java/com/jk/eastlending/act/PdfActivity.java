/*
 * Shows a PDF passed as the intent's data in a MuPDF reader view placed inside the layout. The
 * title and status bar take blue or red depending on the "type" extra. The displayed page index is
 * saved per file path in the activity's preferences on pause and restored when the view is built.
 * Taps toggle a page-number label, and document motion hides it. Start, stop and destroy are
 * passed on to JkPdfView.
 */
package com.jk.eastlending.act;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.Hit;
import com.artifex.mupdfdemo.JkPdfView;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;

/**
 * PDF预览，接口调用都使用com.artifex.mupdfdemo下的接口
 */
public class PdfActivity extends BaseActivity {

	/**
	 * Intent extra key for the title shown in the title bar.
	 */
	public static final String EXTRA_PDF_TITLE = "pdftitle";

	private String pdfTitle = "";
	private String pdfMimeType = "";
	private Uri pdfUri;
	private String pdfPath;

	private RelativeLayout pdfLayout;
	private TextView pageNumberView;
	private MuPDFReaderView pdfReaderView;
	private JkPdfView pdfView;

	private boolean controlsVisible = true; // 控件是否显示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_pdf);

		/* type为2时使用蓝色标题栏，否则使用红色标题栏 */
		int type = 2;

		if (getIntent() != null) {
			pdfTitle = getIntent().getStringExtra(EXTRA_PDF_TITLE);
			pdfUri = getIntent().getData();
			pdfMimeType = getIntent().getType();
			// The path becomes part of the preference key, so each file keeps its own last page.
			pdfPath = pdfUri.getPath();
			type = getIntent().getIntExtra("type", 2);
		}

		int color = 0;
		if (type == 2) {
			color = getResources().getColor(R.color.color_light_blue);
		} else {
			color = getResources().getColor(R.color.color_zhs_title_red);
		}
		getStatusBarHelper().setStatusBarColor(color);
		getTitleBar().setBackgroundColor(color);
		setTitleText(pdfTitle);

		initViews();
	}

	@Override
	protected void initViews() {
		pdfLayout = (RelativeLayout) findViewById(R.id.pdflayout);
		pageNumberView = (TextView) findViewById(R.id.pageNumber);

		pdfView = new JkPdfView(PdfActivity.this, pdfUri, pdfMimeType);

		pdfReaderView = pdfView.getPdfReaderView();

		pdfView.setPdfReaderViewGesture(readerGesture);

		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		// Key "page" + path; 0, the first page, is used when nothing has been saved.
		pdfReaderView.setDisplayedViewIndex(prefs.getInt("page" + pdfPath, 0));

		pdfLayout.addView(pdfReaderView);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Saves only when there is a path and a current reader view to read the index from.
		if (pdfPath != null && pdfView.getCurReaderView() != null) {
			SharedPreferences prefs = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("page" + pdfPath, pdfView.getCurReaderView().getDisplayedViewIndex());
			// commit writes synchronously, so the page is stored before onPause returns.
			edit.commit();
		}
	}

	@Override
	protected void onStart() {
		pdfView.onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		pdfView.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (pdfView != null) {
			pdfView.destroyView();
		}
		super.onDestroy();
	}

	/**
	 * Flips controlsVisible and shows the label with a 1-based page number: index 4 of a 10-page
	 * document reads "5 / 10".
	 */
	private void showControls() {
		controlsVisible = !controlsVisible;
		updatePageNumber(pdfView.getDisplayedViewIndex());
		pageNumberView.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE hides the label but keeps its space in the layout.
	 */
	private void hideControls() {
		controlsVisible = !controlsVisible;
		pageNumberView.setVisibility(View.INVISIBLE);
	}

	public JkPdfView.PdfReaderViewGesture readerGesture = new JkPdfView.PdfReaderViewGesture() {
		@Override
		public void onHit(Hit hit) {

		}

		@Override
		public void onTapMainDocArea() {
			// Each tap on the document switches the label between shown and hidden.
			if (!controlsVisible) {
				showControls();
			} else {
				hideControls();
			}
		}

		@Override
		public void onMoveTochild(int pageNumber) {
			// The label text follows page moves even while it is hidden, so it is current when
			// shown again.
			pageNumberView.setText(String.format("%d / %d",
					pageNumber + 1, pdfView.getCountPages()));
		}

		@Override
		public void onDocMotion() {
			// Setting the flag to true first means hideControls flips it to false, so the flag
			// ends up matching the hidden label whatever its earlier value.
			controlsVisible = true;
			hideControls();
		}
	};

	private void updatePageNumber(int page) {
		if (pageNumberView != null)
			pageNumberView.setText(String.format("%d / %d", page + 1, pdfView.getCountPages()));
	}

}
