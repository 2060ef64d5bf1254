/*
 * Shows one news item: its title, time, author and body text, followed by pictures and videos
 * added to a LinearLayout at run time. onCreate picks the source from the CONTENT extra. "YBL"
 * reads a DetialBean whose pictures are remote paths and whose videos are stream URLs; any other
 * value reads an RSSBean whose list holds local file paths. findView fills the text views and
 * showElement then builds the media views, so both need the fields set first. Tapping a video
 * picks a player activity from the CPU info, and the back button closes the screen.
 */
package com.garvavia.cn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvavia.cn.bean.DetialBean;
import com.garvavia.cn.bean.RSSBean;
import com.garvavia.cn.util.AsyncImageLoader;
import com.garvavia.cn.util.ISSustain;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewsBrowseActivity extends Activity implements View.OnClickListener {
	/**
	 * The CONTENT extra; it chooses between the DetialBean and RSSBean layouts in both onCreate
	 * and showElement.
	 */
	String state;
	private String title="";
	private String type="";
	private String author="";
	private String text="";
	private String datetime="";
	private String getlong="";
	/**
	 * Local file paths from the RSSBean. Entries ending in .3gp or .mp4 are videos, and all others
	 * are decoded as images.
	 */
	private List<?> list = new ArrayList<String>();
	/**
	 * Picture paths from the DetialBean, each appended to a fixed host to form its image URL.
	 */
	private List<?> picList = new ArrayList<String>();
	private List<String> playList = new ArrayList<String>();
	/**
	 * Paths of the local videos in display order; each thumbnail's view id is its index in this
	 * list.
	 */
	private List<String> playSDList;
	private ImageButton back;
	private AsyncImageLoader imageLoader;
	private Bitmap srcBitmap;
	/**
	 * Thumbnail kind passed to createVideoThumbnail before the result is scaled to 420x300.
	 */
	private int MICRO_KIND = MediaStore.Images.Thumbnails.MICRO_KIND;
	private TextView titleTv;
	private TextView timeTv;
	private TextView authorTv;
	private TextView textTv;
	private LinearLayout linearLayout;
	private String XmlPath="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newest);
		imageLoader = new AsyncImageLoader(NewsBrowseActivity.this);// 新建一个图片加载器
		playSDList = new ArrayList<String>();//播放列表（存储列表）
		
		//获取数据
		Intent intent = getIntent();
		state = intent.getStringExtra("CONTENT");
		if("YBL".equals(state)){
		DetialBean detialBeen = (DetialBean) intent.getSerializableExtra("BEAN");
		
		// Without a bean, the text fields keep their empty-string defaults and the lists stay empty.
		if(detialBeen != null){
			title = detialBeen.getName();
			author = detialBeen.getDirector();
			text = detialBeen.getContent();
			datetime = detialBeen.getPubtime();
			
			picList = detialBeen.getPics();//标签图片链接
			playList = detialBeen.getPlayurls();//标签视频链接
		}
		}else{
		//获取Bundle中的数据		
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			//获取传输的数据
			RSSBean bean = (RSSBean)bundle.get("bean");
			//获取数据
			if(bean!=null){
				title = bean.getTitle();
				type = bean.getType();
				author = bean.getAuthor();
				text = bean.getContent();
				datetime = bean.getDatetime();
				list = bean.getList();
				XmlPath=intent.getStringExtra("XmlPath");
			}
		}
		}
		findView();
		showElement();
	}
	
	public void findView(){
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.newsTitle);
		timeTv = (TextView) findViewById(R.id.newsTime);
		authorTv = (TextView) findViewById(R.id.newsAuthor);
		textTv = (TextView) findViewById(R.id.newsText);
		//设置值
		titleTv.setText(title.trim());
		timeTv.setText(datetime.trim());
		authorTv.setText(author.trim());
		// Five leading spaces indent the first line of the body text.
		textTv.setText("     "+text.trim());
		//添加动态控件
		linearLayout =(LinearLayout) findViewById(R.id.linear);
	}
	public void showElement(){
		if("YBL".equals(state)){
		//先布局图片，再布局视频
		for(int i=0;i<picList.size();i++){
			// Each entry is cast to String. An empty entry ends the loop, so no picture after it
			// is shown.
			String pathTool=(String) picList.get(i);
			String path=pathTool.trim();
			if("".equals(path) || path == null){
				break;
			}
			//URl
			String url="http://3g.tvstation.example"+path;
			System.out.println("NewsBrowseActivity url:"+url);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					420, 340));
			imageLoader.DisplayImage(url, imageView);
			linearLayout.addView(imageView);
		}
		for(int i=0;i<playList.size();i++){
			String path=playList.get(i);
			String url=path.trim();
			if("".equals(url) || url == null){
				break;
			}
			//给每一个图片添加图片资源
			RelativeLayout relativeLayout = new RelativeLayout(this);
			relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			ImageView urlimageView = new ImageView(this);
			// The view id is the loop index, which the click handler uses to find the URL again in
			// playList.
			urlimageView.setId(i);
			urlimageView.setPadding(0, 5, 0, 0);
			urlimageView.setLayoutParams(new LinearLayout.LayoutParams(
					420, 340));
			urlimageView.setImageResource(R.drawable.newmin);
			urlimageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position=v.getId();
					String playPath = playList.get(position).trim();
				    // CPU info mentioning ARMv7 or ARMv6 sends the path to VideoPlayerActivity
				    // under the "path" extra; any other CPU opens RtspActivity with "playUrl".
				    String[] cpuinfo = ISSustain.getCpuInfo();
					String str1 = "ARMv7";
					String str2 = "ARMv6";
					System.out.println("cpuinfo :" + cpuinfo[0]);
					boolean state1 = ISSustain.isHave(cpuinfo, str1);
					boolean state2 = ISSustain.isHave(cpuinfo, str2);
					Intent intent = new Intent();
					if(state1 || state2){
						intent.putExtra("path", playPath);
						intent.setClass(NewsBrowseActivity.this, VideoPlayerActivity.class);
						startActivity(intent);
					}else{
						intent.putExtra("playUrl",playPath);
						intent.setClass(NewsBrowseActivity.this, RtspActivity.class);
						startActivity(intent);
					}
				}
			});
			relativeLayout.addView(urlimageView);
			
			//添加播放图标
			ImageView iView = new ImageView(this);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(80, 80);
			// Both rules centre the 80x80 play icon over the preview image inside the
			// RelativeLayout.
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
			iView.setLayoutParams(lp);
			//图标资源文件
			iView.setBackgroundResource(R.drawable.show_bc_1);
			relativeLayout.addView(iView);
			linearLayout.addView(relativeLayout);
			
			//添加TextView
			TextView textView=new TextView(this);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			// Captions count from 1, so the first video is labelled 视频1.
			textView.setText("视频"+(i+1));
			linearLayout.addView(textView);
		}
		return;
		}
		// A local counter that hides the state field: it holds the number of videos placed so far
		// and gives the next video view its id. Example: for [a.jpg, b.mp4, c.jpg, d.3gp], b.mp4
		// gets id 0 and d.3gp gets id 1, matching their places in playSDList.
		int state = 0;//播放视频的数量
		for (int i = 0; i < list.size(); ++i){
			String path = (String) list.get(i);
			// Only the ending of the path decides video or picture. The match is case-sensitive,
			// so ".MP4" is shown as a picture.
			if (path.endsWith(".3gp")||path.endsWith(".mp4")){
				String url = path.trim();
				playSDList.add(url);
				// The thumbnail is taken from the video file itself, then scaled and cropped to
				// 420x300 for the 420x340 view.
				srcBitmap = ThumbnailUtils.createVideoThumbnail(url, MICRO_KIND);
				srcBitmap = ThumbnailUtils.extractThumbnail(srcBitmap, 420, 300);
				
				//给每一个图片添加图片资源
				RelativeLayout relativeLayout = new RelativeLayout(this);
				relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				
				ImageView imageView = new ImageView(this);
				imageView.setId(state);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						420, 340));
				imageView.setImageBitmap(srcBitmap);
				relativeLayout.addView(imageView);
				
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int position=v.getId();
						String playPath = playSDList.get(position);
						File file = new File(playPath);// 选择一个文件。
						// A file missing at click time shows a toast instead of opening a player.
						if(!file.exists()){
							Toast.makeText(NewsBrowseActivity.this.getApplicationContext(),
									"该视频不存在", Toast.LENGTH_SHORT).show();
						}else{
							String[] cpuinfo = ISSustain.getCpuInfo();
							String str1 = "ARMv7";
							String str2 = "ARMv6";
							System.out.println("cpuinfo :" + cpuinfo[0]);
							boolean state1 = ISSustain.isHave(cpuinfo, str1);
							boolean state2 = ISSustain.isHave(cpuinfo, str2);
							Intent intent = new Intent();
							if (state1 || state2) {
								intent.putExtra("path", playPath);
								intent.setClass(NewsBrowseActivity.this,VideoPlayerActivity.class);
								startActivity(intent);
							} else {
								intent.putExtra("playUrl", playPath);
								intent.setClass(NewsBrowseActivity.this,RtspActivity.class);
								startActivity(intent);
							}
						}
					}
				});
				
				
				//添加播放图标
				ImageView iView = new ImageView(this);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(80, 80);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				iView.setLayoutParams(lp);
				//图标资源文件
				iView.setBackgroundResource(R.drawable.show_bc);
				relativeLayout.addView(iView);
				linearLayout.addView(relativeLayout);
				
				state = state+1;
			}else{
				String url = path.trim();
				System.out.println("NewsBrowseActivity SDurl: "+url);
				//显示图片
				LinearLayout layout=new LinearLayout(this);
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				ImageView imageView = new ImageView(this);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(
						420, 340));
				//加载本地图片
				Bitmap bitmap=getLoacalBitmap(url);
				imageView.setImageBitmap(bitmap);
				layout.addView(imageView);
				linearLayout.addView(layout);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button uses this activity as its listener, so any click that arrives here
		// closes the screen.
		this.finish();
	}
	/**
	 * Decodes a local file into a Bitmap. It returns null on an IOException, and decodeStream
	 * itself yields null for data it cannot decode.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap=null;
	     try {
	          FileInputStream fis = new FileInputStream(url);
	          bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片        
	          fis.close();
	     } catch (IOException e) {
	          e.printStackTrace();
	          return null;
	     }
		 return bitmap;
	}	
}
