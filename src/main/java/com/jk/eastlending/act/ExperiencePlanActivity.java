/*
 * Shows the experience plan description, read from the asset experiencePlan.txt. Unless the intent
 * sets EXTRA_TOGGLE to false, a checkbox is shown whose state is stored under the preference key
 * "experiencePlan", default true. Every change of the box writes the preference at once.
 */
package com.jk.eastlending.act;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jk.eastlending.R;
import com.jk.eastlending.base.BaseActivity;
import com.jk.eastlending.util.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;

public class ExperiencePlanActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * When the extra is absent the toggle is shown.
     */
    public static final String EXTRA_TOGGLE = "toggle";

    private CheckBox toggleBox;
    private LinearLayout toggleLayout;
    private TextView descText;
    private boolean showToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentLayout( R.layout.activity_experience_plan );
        setToolbarTitle( R.string.experience_plan );
        showToggle = getIntent().getBooleanExtra( EXTRA_TOGGLE, true );
        bindViews();
        setupContent();
    }

    @Override
    protected void bindViews() {
        toggleLayout = (LinearLayout) findViewById( R.id.ll_toggle );
        toggleBox = (CheckBox) findViewById( R.id.cb_toggle );
        descText = (TextView) findViewById( R.id.tv_desc );
        // The listener is set before setupContent restores the saved value, so if that value
        // differs from the layout's initial state, setChecked fires onCheckedChanged, which writes
        // the same value back.
        toggleBox.setOnCheckedChangeListener( this );
    }

    private void setupContent() {
        if (showToggle) {
            toggleLayout.setVisibility( View.VISIBLE );
            // With no stored value the box starts checked.
            Boolean show = PreferenceUtils.get( "experiencePlan", true, Boolean.class );
            toggleBox.setChecked( show );
        } else {
            toggleLayout.setVisibility( View.GONE );
        }
        InputStream is = null;
        byte[] buffer;
        String text;
        try {
            is = this.getAssets().open( "experiencePlan.txt" );
            // available() is taken as the full file size and the whole asset is read into one
            // buffer with a single read call.
            int size = is.available();
            buffer = new byte[size];
            is.read( buffer );
            is.close();
            // The bytes are decoded with the platform default charset, which on Android is UTF-8.
            text = new String( buffer );
            descText.setText( text );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored at once, with no save button.
        PreferenceUtils.put( "experiencePlan", isChecked );
    }

}
