/*
 * Builds the app's five-tab home screen. onCreate starts LoadMainService and makes sure the cached
 * feed XML exists on external storage. It parses that file with FirstXmlParser and sorts the beans
 * by their attr value into the lists handed to the first and third tabs. Each tab hosts its own
 * activity and is shown only through a background drawable whose height depends on the screen
 * resolution. A tab-change listener swaps each tab between its plain drawable and its "_1"
 * variant.
 */
package com.garvavia.cn;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.cn.bean.ListTitleBean;
import com.garvavia.cn.service.DownloadXmlTOLocal;
import com.garvavia.cn.service.FirstXmlParser;
import com.garvavia.cn.service.LoadMainService;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 程序主入口
 */

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {
	private TabHost mTabHost;
	/**
	 * Every bean parsed from the cached feed; it is only read while sorting beans into the two
	 * lists below.
	 */
	private List<ListTitleBean> mTitleBeans;
	/**
	 * Beans whose attr equals FIRSTATTR or SECONDATTR; handed to the first tab as the INEED extra.
	 */
	private List<ListTitleBean> mTitleBeans_1;
	/**
	 * Beans whose attr equals THIRDATTR; handed to the third tab as the INEED3 extra.
	 */
	private List<ListTitleBean> mTitleBeans_3;
	private TabWidget mTabWidget;
	private String url=PublishIdel.PATHFORLOAD;
	private File file;
	private File file_load_main;
	private String dir=Environment.getExternalStorageDirectory()+"";
	/**
	 * The cache file is named after url.hashCode(), so a different feed URL gives a different
	 * file; the hash can be negative, which gives a name starting with a minus sign.
	 */
	private String path=Environment.getExternalStorageDirectory()+"/JWZT/XML1"+"/"+url.hashCode()+".xml";
	private FirstXmlParser mFirstXmlParser;
	/**
	 * Filled from the default display just before the tabs are styled; only its width and height
	 * are printed from it.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		
		String ver = Build.VERSION.SDK;
		// Build.VERSION.SDK holds the API level as a string. StrictMode only exists from level 9,
		// so older devices skip this block.
		if(new Integer(ver.trim()) > 8){
			//设置StrictMode检测策略
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads()
					.detectDiskWrites()
					.detectNetwork()
					.penaltyLog()
					.build());
			// penaltyDeath makes a leaked SQLite object end the process rather than only log it.
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects()
					.penaltyLog()
					.penaltyDeath()
					.build());
		}
		

		mTitleBeans_1 = new ArrayList<ListTitleBean>();
		mTitleBeans_3 = new ArrayList<ListTitleBean>();
		mTitleBeans = new ArrayList<ListTitleBean>();
		
		//开启服务
		Intent intent_service = new Intent();
		intent_service.setClass(this, LoadMainService.class);
		// The service is started before the feed is read, and nothing here waits for it.
		startService(intent_service);
		
		mTitleBeans = new ArrayList<ListTitleBean>();
		//建立xml缓冲文件夹
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			   // The cache folder is only created when external storage is mounted.
			   file=new File(dir,"/JWZT/XML1"); 
		   if(!file.exists()) 
			   file.mkdirs();
			   }
		file_load_main=new File(path);
		
		// Without the cached feed file at path, it is downloaded once here. If it still cannot be
		// had (no network or no SD card), the parse below fails and the tabs are built empty.
		if(!file_load_main.exists()){
			DownloadXmlTOLocal.downloadXml(url);
			Toast.makeText(this, "正在加载文件，请稍后", Toast.LENGTH_SHORT).show();
		}
		
		mFirstXmlParser = new FirstXmlParser();
        try {
			mTitleBeans = mFirstXmlParser.parserXml(path);
			for (ListTitleBean titleBean : mTitleBeans) {
				// attr is parsed as an int in each comparison. A bean whose attr is not a number
				// throws, which ends the loop but keeps the beans sorted so far. Beans with any
				// other attr value go to neither list.
				if(PublishIdel.FIRSTATTR==Integer.parseInt(titleBean.getAttr()))
				    mTitleBeans_1.add(titleBean);
				else if(PublishIdel.SECONDATTR==Integer.parseInt(titleBean.getAttr()))
				    mTitleBeans_1.add(titleBean);
				else if(PublishIdel.THIRDATTR==Integer.parseInt(titleBean.getAttr())){
					mTitleBeans_3.add(titleBean);
				}
			}
			
		} catch (Exception e) {
		 e.printStackTrace();
		}
		
		mTabHost = getTabHost();
		// Pulls the tab host's bottom padding in by 5 pixels.
		mTabHost.setPadding(mTabHost.getPaddingLeft(),
				mTabHost.getPaddingTop(), mTabHost.getPaddingRight(),
				mTabHost.getPaddingBottom() - 5);
		// first
		Intent layout1intent = new Intent();
		
		SharedPreferences preferences=getSharedPreferences("JSPUSHISRIGHT", MODE_PRIVATE);
	    // ISOK is a one-shot flag in the JSPUSHISRIGHT preferences; it reads false when it was
	    // never written.
	    boolean isok=preferences.getBoolean("ISOK",false);
	    System.out.println(""+"--------  isok: "+isok);
	    System.out.println(""+"--------  isok: "+isok);
	    if(isok){
	    	// When the flag is set, the first tab's activity receives JSTWO = "zzbtv".
	    	layout1intent.putExtra("JSTWO", "zzbtv");
	    	
	    	//清除推送标记
	    	SharedPreferences.Editor editor=preferences.edit();
	    	// clear() removes every key in this preferences file, so the flag takes effect on this
	    	// launch only; commit() writes the change synchronously.
	    	editor.clear();
	    	editor.commit();
	    	
	    }
		
		// ArrayList implements Serializable, which this cast relies on to pass the list as an
		// extra.
		layout1intent.putExtra("INEED", (Serializable)mTitleBeans_1);
		
		layout1intent.setClass(this, Layout1.class);
		
		TabHost.TabSpec layout1spec = mTabHost.newTabSpec("layout1");
		// Tabs get an empty label and no icon, so the background drawables set below are all that
		// shows.
		layout1spec.setIndicator("", null);
	
		layout1spec.setContent(layout1intent);
		mTabHost.addTab(layout1spec);
		
		// second
		Intent layout2intent = new Intent();
		layout2intent.setClass(this, Layout2.class);
		TabHost.TabSpec layout2spec = mTabHost.newTabSpec("layout2");
		layout2spec.setIndicator("", null);
		layout2spec.setContent(layout2intent);
		mTabHost.addTab(layout2spec);
		// three
		Intent layout3intent = new Intent();
		//将第三个导航的resource传递给了Layout3
		layout3intent.putExtra("INEED3", (Serializable)mTitleBeans_3);
		
		layout3intent.setClass(this, Layout3.class);
		TabHost.TabSpec layout3spec = mTabHost.newTabSpec("layout3");
		layout3spec.setIndicator("", null);
		layout3spec.setContent(layout3intent);
		mTabHost.addTab(layout3spec);
		// four
		Intent layout4intent = new Intent();
		layout4intent.setClass(this, Layout4.class);
		TabHost.TabSpec layout4spec = mTabHost.newTabSpec("layout4");
		layout4spec.setIndicator("", null);
		layout4spec.setContent(layout4intent);
		mTabHost.addTab(layout4spec);
		//five
		Intent layout5intent=new Intent();
		layout5intent.setClass(this, Layout5.class);
		TabHost.TabSpec layout5spec=mTabHost.newTabSpec("layout5");
		layout5spec.setIndicator("", null);
		layout5spec.setContent(layout5intent);
		mTabHost.addTab(layout5spec);
		
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        String str = "手机屏幕分辨率为:" + dm.widthPixels + " * " + dm.heightPixels;
        System.out.println(str);
		
		mTabWidget = mTabHost.getTabWidget();
		// Five tabs were added, so indices 0 to 4 each get a drawable. Tab 0 starts with its _1
		// variant because it is the current tab at launch.
		for (int i = 0; i < mTabWidget.getChildCount(); i++) {
			View view = mTabWidget.getChildAt(i);
			
			if (i == 0) {
				 view.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_1));
			} else if (i == 1) {
				 view.setBackgroundDrawable(getResources().getDrawable(R.drawable.two));
			} else if (i == 2) {
				 view.setBackgroundDrawable(getResources().getDrawable(R.drawable.three));
			} else if (i == 3) {
				 view.setBackgroundDrawable(getResources().getDrawable(R.drawable.four));
			} else if(i == 4){
				view.setBackgroundDrawable(getResources().getDrawable(R.drawable.five));	
			}
			mTabWidget.setBackgroundColor(Color.WHITE);
		
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth=dm.widthPixels;
			System.out.println(screenWidth);
       // Tab height is set only for these exact resolutions: 720x1280 gets 120 pixels and the four
       // others get 70. Any other screen keeps the default height.
       if(dm.widthPixels==720&&dm.heightPixels==1280){
        mTabWidget.getChildAt(i).getLayoutParams().height = 120;
       }
       if(dm.widthPixels==480&&dm.heightPixels==800){
    	   mTabWidget.getChildAt(i).getLayoutParams().height = 70;
       }
       if(dm.widthPixels==480&&dm.heightPixels==854){
    	   mTabWidget.getChildAt(i).getLayoutParams().height = 70;
       }
       if(dm.widthPixels==540&&dm.heightPixels==960){
    	   mTabWidget.getChildAt(i).getLayoutParams().height = 70;
       }
       if(dm.widthPixels==768&&dm.heightPixels==1024){
    	   mTabWidget.getChildAt(i).getLayoutParams().height = 70;
       }
       
       TextView tv = (TextView) mTabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			tv.setTextColor(Color.rgb(49, 116, 171));
	
		}
		// Hides the strip drawn under the row of tabs.
		mTabWidget.setStripEnabled(false);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				// Redraws every tab. A tab that is not current gets its plain drawable, and the
				// current tab falls through to the later branches, which give it its _1 drawable.
				// Example: switching to tab 2 gives tabs 0 and 1 one and two, tab 2 three_1, and
				// tabs 3 and 4 four and five.
				for (int i = 0; i < mTabWidget.getChildCount(); i++) {
					View view = mTabWidget.getChildAt(i);
					System.out.println(mTabHost.getCurrentTab()); 
					if (i == 0 && mTabHost.getCurrentTab() != 0) {
						
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.one));
					} else if (i == 1 && mTabHost.getCurrentTab() != 1) {
						
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.two));
					} else if (i == 2 && mTabHost.getCurrentTab() != 2) {
						
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.three));
					} else if (i == 3 && mTabHost.getCurrentTab() != 3) {
						
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.four));
					} else if (i == 4 && mTabHost.getCurrentTab() != 4){
						
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.five));
						
					}else if(mTabHost.getCurrentTab() == 0){
						
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_1));
					} else if(mTabHost.getCurrentTab() == 1){
						
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_1));
					} else if(mTabHost.getCurrentTab() == 2){
						
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.three_1));
					} else if(mTabHost.getCurrentTab() == 3){
						
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.four_1));
					} else if(mTabHost.getCurrentTab() == 4){
						
						view.setBackgroundDrawable(getResources().getDrawable(R.drawable.five_1));
					}
				}
			}
			});
	}


}
