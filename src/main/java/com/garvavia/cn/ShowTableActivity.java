/*
 * Inflates content_layout_show, reads a ContentBean from the "CNTTENTBEAN" extra and looks up the
 * layout's text view.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvavia.cn.bean.ContentBean;

public class ShowTableActivity extends Activity{
     private TextView mTextVeiw;
     private ContentBean contentBean;
     private ImageView mImageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_layout_show);
		// getSerializableExtra returns null when the extra is absent, and casting null succeeds,
		// so contentBean may be null here.
		contentBean=(ContentBean) this.getIntent().getSerializableExtra("CNTTENTBEAN");
		mTextVeiw=(TextView) findViewById(R.id.tv_content_textview_view);
	}
	

}
