/*
 * Full-screen viewer for one content item passed in the intent, showing an image, PDF, HTML page
 * or streamed video, together with a short list of social posts about it. onCreate reads the item,
 * sets the toolbar title and share link from its type, and picks the viewer from its data type and
 * MIME type. It then starts the download or stream, fills the header and requests posts. getPosts
 * loads posts, then entity summaries, and fillPostList builds one row per post through getView.
 * postList and summaries are shared between these steps. A tap on ivTouch toggles a fullscreen
 * mode tracked by flagDisplayData, which onBackPressed and onConfigurationChanged also read.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.github.chrisbanes.photoview.PhotoView;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.adapters.SocialPostsAdapter;
import com.solnetix.rahavard365.screens.dialogs.FullscreenAnalysisDialog;
import com.solnetix.rahavard365.screens.fragments.SocialFragment;
import com.solnetix.rahavard365.utils.AndroidUtils;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.Convertor;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.rahavard365.utils.ToastHandller;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.content.contents.Content;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;
import com.solnetix.sdk.rahavard365_sdk.models.social.Post;
import com.solnetix.sdk.rahavard365_sdk.models.social.PostsList;
import com.solnetix.sdk.rahavard365_sdk.service.AccountService;
import com.solnetix.sdk.rahavard365_sdk.service.ChartService;
import com.solnetix.sdk.rahavard365_sdk.service.ContentService;
import com.solnetix.sdk.rahavard365_sdk.service.SocialService;
import com.view.AccountView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.json.JSONObject;

public class ContentDialogActivity extends AppCompatActivity implements View.OnClickListener {
	@BindView(R.id.lv_posts)
	LinearLayout llPosts;
	@BindView(R.id.img_fullscreen_content)
	PhotoView imageView;
	@BindView(R.id.pdfview)
	PDFView pdfView;
	@BindView(R.id.lbl_file_not_avilable)
	TextView lblFileAvailable;
	@BindView(R.id.layout_img)
	RelativeLayout layoutImg;
	@BindView(R.id.layout_pdf)
	RelativeLayout layoutPdf;
	@BindView(R.id.layout_video_view)
	RelativeLayout layoutVideoView;
	@BindView(R.id.video_view)
	EasyVideoPlayer videoPlayer;
	@BindView(R.id.layout_web_view)
	RelativeLayout layoutWebView;
	@BindView(R.id.web_view)
	WebView webView;
	@BindView(R.id.content_size_controller)
	RelativeLayout layoutContentSizeController;
	@BindView(R.id.tv_date)
	TextView tvDate;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_description)
	TextView tvDescription;
	@BindView(R.id.layout_header)
	RelativeLayout layoutHeader;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	/**
	 * Read from the "content" intent extra in onCreate. onCreate dereferences it right away and
	 * the other methods read its id, so it must be present.
	 */
	private Content content;
	@BindView(R.id.btn_post_submit)
	Button btnPostSubmit;
	@BindView(R.id.txt_new_post)
	EditText txtNewPost;
	@BindView(R.id.layout_send_post)
	RelativeLayout layoutSendPost;

	/**
	 * Set only for the bulletin, education and wiki types. For any other type it stays null, and
	 * null is what the share intent sends.
	 */
	private String shareText;

	/**
	 * Replaced on every getPosts success. getView reads it by position, so it must hold the posts
	 * currently shown.
	 */
	private List<Post> postList = new ArrayList<>();
	/**
	 * Entity summaries used to label posts with a symbol. It is cleared and refilled only when a
	 * summary request succeeds, so a post list with no entities reuses the previous contents.
	 */
	private List<SummaryList.Summary> summaries = new ArrayList<>();

	@BindView(R.id.progressBar)
	ProgressBar progressBar;
	@BindView(R.id.layout_download)
	LinearLayout layoutDownload;
	@BindView(R.id.lbl_download_percent)
	TextView lblDownloadPercent;

	@BindView(R.id.content)
	LinearLayout llContent;
	@BindView(R.id.sv_content)
	ScrollView sv;
	@BindView(R.id.iv_touch)
	ImageView ivTouch;

	/**
	 * Kept so that onError can hand the same stream to an external player.
	 */
	private Uri aparatUri;
	/**
	 * Page size sent with the post request. A full page of this size also decides whether the
	 * "continue" row is shown.
	 */
	private int listSize =5;
	/**
	 * True while fullscreen mode is active. The scroll view's touch listener returns it, which
	 * blocks scrolling while fullscreen.
	 */
	private boolean flagDisplayData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_content);
		ButterKnife.bind(this);
		// Starts locked to portrait. goneToolbar releases the lock while fullscreen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		btnPostSubmit.setOnClickListener(this);

		setSupportActionBar(toolbar);

		// Must be called after ButterKnife.bind, because the lines below use the bound views.
		content = (Content) getIntent().getSerializableExtra("content");


		// Replaces the standard title with the actionbar_main layout, which carries the title
		// label and a share button routed to onClick.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		LayoutInflater inflator = this
				.getLayoutInflater();
		View v = inflator.inflate(R.layout.actionbar_main, null);
		TextView lblTitle = (TextView) v.findViewById(R.id.lbl_title);
		v.findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
		v.findViewById(R.id.btn_share).setOnClickListener(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getSupportActionBar().setCustomView(v);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// These are independent ifs over exact type strings. A type outside the three leaves the
		// label unset and shareText null.
		if (content.getType().equals("bulletin")) {
			lblTitle.setText(getResources().getString(R.string.bulletin));
			shareText = String.format("https://content-portal.example/bulletins/%s", content.getId());
		}
		if (content.getType().equals("education")) {
			shareText = String.format("https://content-portal.example/education/%s", content.getId());
			lblTitle.setText(getResources().getString(R.string.education));
		}
		if (content.getType().equals("wiki")) {
			lblTitle.setText(getResources().getString(R.string.wiki));
			shareText = String.format("https://content-portal.example/wiki/%s", content.getId());
		}


		// The same icon both enters and leaves fullscreen. flagDisplayData decides which way it
		// goes.
		ivTouch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!flagDisplayData) {
					goneToolbar();
				} else {
					visibleToolbar();
				}

			}
		});
		// For "binary" data, the MIME type is matched by substring, so "application/pdf" selects
		// the PDF viewer. An unmatched type shows no viewer, but the download still starts. The
		// "aparat.video" type streams instead and hides the download progress, since nothing is
		// downloaded.
		if (content.getDataType().equals("binary")) {

			if (content.getDataMimeType().contains("image")) {
				layoutImg.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
			} else if (content.getDataMimeType().contains("pdf")) {
				layoutPdf.setVisibility(View.VISIBLE);
				pdfView.setVisibility(View.VISIBLE);
			} else if (content.getDataMimeType().contains("html")) {
				webView.setVisibility(View.VISIBLE);
				layoutWebView.setVisibility(View.VISIBLE);
			}

			getContentFromRahavard();
		} else if (content.getDataType().equals("aparat.video")) {
			layoutVideoView.setVisibility(View.VISIBLE);
			videoPlayer.setVisibility(View.VISIBLE);
			layoutDownload.setVisibility(View.GONE);
			layoutSendPost.setVisibility(View.VISIBLE);
			getVideoFromAparat();
		}

		// The content date is split into Persian year, month and day, rebuilt as a Gregorian
		// LocalDate through ConvertDate, and compared with today. Items from today show only the
		// time with seconds; older items show the date.
		LocalDate today = (new DateTime()).toLocalDate();
		LocalDate startLocalDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(content.getDateTime()).get(DateType.Year)), Integer.parseInt(DateFormat.toPersainDate(content.getDateTime()).get(DateType.Month)), Integer.parseInt(DateFormat.toPersainDate(content.getDateTime()).get(DateType.Day))).toGregorianDate().toLocalDate();
		if (today.compareTo(startLocalDate) == 0) {
			tvDate.setText(DateFormat.toPersainDate(content.getDateTime()).get(DateType.TimeWithSecond));
		} else {
			tvDate.setText(DateFormat.toPersainDate(content.getDateTime()).get(DateType.DateWithout13));
		}
		// A null title or description hides its view instead of showing empty text.
		if (content.getDescription() != null) {
			tvDescription.setText(content.getDescription());
		} else
			tvDescription.setVisibility(View.GONE);
		if (content.getTitle() != null) {
			tvTitle.setText(content.getTitle());
		} else tvTitle.setVisibility(View.GONE);

		getPosts();

	}

	/**
	 * Requests up to listSize posts about this content. It then collects the distinct entities
	 * those posts refer to and fetches their summaries before drawing the rows. When there are no
	 * entities, it draws straight away with the existing summaries. Both failure paths call
	 * getPosts again immediately, so a request that keeps failing keeps retrying.
	 */
	private void getPosts() {
		Rahavard365.getInstance().rahavardSDK.socialService.getPostsList(null, content.getId(), "rahavard365.content.content", null, "account", null, null, null,listSize, new SocialService.PostsListResponseHandler() {
			@Override
			public void onComplete(PostsList postsList) {
				List<String> entityIds = new ArrayList<>();
				List<String> entityTypes = new ArrayList<>();
				postList.clear();
				postList.addAll(postsList.getData());
				for (Post post : postList) {
					if (post.getEntity() != null) {
						// The id and type lists grow in step. A post is skipped only when its id
						// is already present and the last positions of its type and its id
						// coincide. For example, two posts on entity id 7: the first finds index
						// -1 and is added at 0; the second finds type and id both at 0 and is
						// skipped.
						if (entityTypes.lastIndexOf(post.getEntity().getMeta().getType()) != entityIds.lastIndexOf(post.getEntity().getId()) || entityIds.lastIndexOf(post.getEntity().getId()) == -1) { //If id/type not already added

							entityIds.add(post.getEntity().getId());
							entityTypes.add(post.getEntity().getMeta().getType());
						}
					}
				}
				// The regex is built from the parallel id and type lists. A null or empty result
				// means no summary request is needed.
				String entitiesRegex = Convertor.getEntitiesRegex(entityIds, entityTypes); // Get entities ids regex
				if(entitiesRegex!= null && !entitiesRegex.isEmpty()) {
					Rahavard365.getInstance().dataSDK.exchangeService.getSummary(entitiesRegex, "entity", "info", null, 0, new ExchangeService.SummaryResponseHandler() {
						@Override
						public void onComplete(SummaryList summaryList) {
							summaries.clear();
							summaries.addAll(summaryList.getResult());
							fillPostList(summaries);
						}

						@Override
						public void onFail(String statusCode, String message) {
							getPosts();
						}
					});
				}else fillPostList(summaries);
			}

			@Override
			public void onFail(String statusCode, String message) {
				getPosts();
			}
		});


	}
	/**
	 * Rebuilds the list view from scratch on each call, so repeated loads never duplicate rows.
	 */
	private void fillPostList(List<SummaryList.Summary> summaries) {
		llPosts.removeAllViews();
		for (int i = 0; i <postList.size() ; i++) {
			llPosts.addView(getView(i,"list",summaries));
		}
		// The request asks for at most listSize posts, so a full page means there may be more.
		// With listSize 5, five posts add the continue row and four do not.
		if(postList.size() >= listSize){
			View itemView = LayoutInflater.from(this).inflate(R.layout.row_continue, null);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Fragment fragment= new SocialFragment();
					Bundle bundle= new Bundle();
					bundle.putString("id",content.getId());
					bundle.putString("type","rahavard365.content.content");
					fragment.setArguments(bundle);
					// The fragment is added over R.id.root with back stack name "posts".
					// onBackPressed pops it before doing anything else.
					getSupportFragmentManager().beginTransaction().add(R.id.root, fragment).addToBackStack("posts").commit();
				}
			});
			llPosts.addView(itemView);
		}
	}

	/**
	 * The content's data text is JSON whose video_id is placed twice into an HLS manifest URL on
	 * the video host. Invalid JSON or a missing key is only printed, which leaves the player
	 * without a source.
	 */
	private void getVideoFromAparat() {
		try {
			JSONObject jsonObject = new JSONObject(content.getDataText());
			String video_id = jsonObject.getString("video_id");
			String uriString = String.format("http://www.aparat.com/video/hls/manifest/visittype/site/videohash/%s/f/%s.m3u8", video_id, video_id);
			aparatUri = Uri.parse(uriString);
			videoPlayer.setSource(aparatUri);
			// Only playback errors are acted on. They are forwarded to the activity's onError,
			// which tries an external player.
			videoPlayer.setCallback(new EasyVideoCallback() {
				@Override
				public void onStarted(EasyVideoPlayer player) {

				}

				@Override
				public void onPaused(EasyVideoPlayer player) {

				}

				@Override
				public void onPreparing(EasyVideoPlayer player) {
				}

				@Override
				public void onPrepared(EasyVideoPlayer player) {
				}

				@Override
				public void onBuffering(int percent) {

				}

				@Override
				public void onError(EasyVideoPlayer player, Exception e) {
					ContentDialogActivity.this.onError(player, e);
				}

				@Override
				public void onCompletion(EasyVideoPlayer player) {
				}

				@Override
				public void onRetry(EasyVideoPlayer player, Uri source) {
				}

				@Override
				public void onSubmit(EasyVideoPlayer player, Uri source) {
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Downloads the item's data and reports back through one of three completion callbacks, for an
	 * image, a PDF file or HTML text. Each success hides the download panel and shows the post
	 * box. A failure only hides the panel.
	 */
	private void getContentFromRahavard() {
		Rahavard365.getInstance().rahavardSDK.contentService.getContentDataImage(this, content.getId(), false, new ContentService.ContentDataResponseCallback() {
			@Override
			public void onFail(String errorCode, String errorMassage) {
				layoutDownload.setVisibility(View.GONE);
			}

			@Override
			public void onCompleteImage(Bitmap bitmap) {
				layoutDownload.setVisibility(View.GONE);
				layoutSendPost.setVisibility(View.VISIBLE);
				// getMaxTextureSize is trusted when it is at least 1; otherwise the canvas's
				// maximum bitmap height is used. If both are 0 or less, no scaling is applied.
				int[] maxSize = new int[]{AndroidUtils.getMaxTextureSize()};
				if (maxSize[0]<1){
					final Canvas temp = new Canvas();
					maxSize[0] = temp.getMaximumBitmapHeight();
				}
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// A bitmap taller than the limit is scaled to that height and keeps its aspect
				// ratio. For example, 1000x5000 with a limit of 4096 gives a width of
				// 4096*1000/5000 = 819.2, cast to 819.
				if(height >maxSize[0] && maxSize[0]>0){
					width = (int) (maxSize[0] * ((double) width / (double)height*(1.0)));
					height = maxSize[0];
				}
				Bitmap finalbitmap = Bitmap.createScaledBitmap(bitmap, width,height, false);
				imageView.setImageBitmap(finalbitmap);
			}

			@Override
			public void onCompletePdf(File pdfFile) {
				// For the PDF, the download panel is hidden only once the PDF view reports
				// loadComplete, not when the file arrives.
				pdfView.fromFile(pdfFile)
						.defaultPage(1)
						.showMinimap(false)
						.enableSwipe(true)
						.onLoad(new OnLoadCompleteListener() {
							@Override
							public void loadComplete(int nbPages) {
								layoutDownload.setVisibility(View.GONE);
								layoutSendPost.setVisibility(View.VISIBLE);

							}
						})
						.load();
			}

			@Override
			public void onProgress(long downloaded, long totalSize) {
				// The byte counts are cast to int for the progress bar. The label and bar update
				// only while downloaded is below totalSize, so the final tick does not change
				// them.
				progressBar.setMax((int) totalSize);
				if (totalSize > downloaded) {
					double a = (double) downloaded;
					double b = (double) totalSize;
					lblDownloadPercent.setText(CurrencyUtils.percentDownloadFormat(a / b));
					progressBar.setProgress((int) downloaded);
				}
			}

			@Override
			public void onCompleteHtml(String dataText) {
				layoutDownload.setVisibility(View.GONE);
				layoutSendPost.setVisibility(View.VISIBLE);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setBuiltInZoomControls(true);
				webView.getSettings().setDisplayZoomControls(false);
				// The fragment is wrapped in a right-to-left document so that the text flows in
				// that direction. It is loaded with no base URL and with the content's own MIME
				// type.
				String htmlStr = String.format("<html dir=\"rtl\"><body>%s" + "</html></body>", dataText);
				webView.loadDataWithBaseURL("", htmlStr, content.getDataMimeType(), "UTF-8", "");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops playback when the activity leaves the foreground. The call is made even when no
		// video was set up.
		videoPlayer.pause();
	}

	/**
	 * Hands the stream URI to any app that handles ACTION_VIEW with the video/MP2T type. If
	 * starting it throws, for example because no such app exists, a toast is shown instead.
	 */
	public void onError(EasyVideoPlayer player, Exception e) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, aparatUri);
			intent.setDataAndType(aparatUri, "video/MP2T");
			startActivity(intent);
		} catch (Exception ex) {
			Toast.makeText(this, R.string.cannot_play_video, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Leaves fullscreen and restores what goneToolbar hid: the posts, header, toolbar and post
	 * box. The viewer goes back to screen width with the fixed content_view_height_size height,
	 * and the orientation is locked to portrait again.
	 */
	private void visibleToolbar() {
		flagDisplayData = false;
		ivTouch.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_black_24dp));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		llPosts.setVisibility(View.VISIBLE);
		layoutHeader.setVisibility(View.VISIBLE);
		toolbar.setVisibility(View.VISIBLE);
		layoutSendPost.setVisibility(View.VISIBLE);
		int widthSize = getResources().getDisplayMetrics().widthPixels;
		int heightSize = (int) getResources().getDimension(R.dimen.content_view_height_size);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthSize, heightSize);
		layoutContentSizeController.setLayoutParams(params);
	}

	/**
	 * Enters fullscreen by hiding everything but the viewer. It sizes the viewer to the full
	 * display metrics and lets the user rotate.
	 */
	private void goneToolbar() {
		flagDisplayData = true;
		ivTouch.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit_black_24dp));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		layoutHeader.setVisibility(View.GONE);
		llPosts.setVisibility(View.GONE);
		toolbar.setVisibility(View.GONE);
		layoutSendPost.setVisibility(View.GONE);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int widthSize = metrics.widthPixels;
		int heightSize = metrics.heightPixels;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthSize, heightSize);
		layoutContentSizeController.setLayoutParams(params);
		// Touches on the scroll view are consumed while the flag is true, so the page cannot
		// scroll under the fullscreen viewer. Once visibleToolbar clears the flag, touches pass
		// through again.
		sv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return flagDisplayData;
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int widthSize = metrics.widthPixels;
		int heightSize = metrics.heightPixels;
		if (flagDisplayData) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthSize, heightSize);
			layoutContentSizeController.setLayoutParams(params);

		} else {
			heightSize = (int) getResources().getDimension(R.dimen.content_view_height_size);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthSize, heightSize);
			layoutContentSizeController.setLayoutParams(params);
		}
	}


	@Override
	public void onClick(final View v) {
		// This handler serves the share button in the custom action bar and the post submit
		// button, and it branches on the view id.
		if (v.getId() == R.id.btn_share) {
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
			share.putExtra(android.content.Intent.EXTRA_TEXT, shareText);

			startActivity(Intent.createChooser(share, getResources().getString(R.string.share_content)));
		}

		if (v.getId() == R.id.btn_post_submit) {
			String messageTxt = txtNewPost.getText().toString();
			// Blocks double submission by disabling the button until the request finishes. On
			// success the input is cleared and getPosts reloads the list so the new post appears.
			if (checkNewPostField(messageTxt)) {
				// Posts under the stored "account.id" preference, which falls back to an empty
				// string when missing.
				String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", "");
				v.setEnabled(false);
				Rahavard365.getInstance().rahavardSDK.socialService.SentPost(content.getId(), "rahavard365.content.content", accountId, messageTxt, null, new SocialService.PostSentResponseHandler() {
					@Override
					public void onComplete() {
						ToastHandller.showMsg(ContentDialogActivity.this, R.string.sent_done, false);
						v.setEnabled(true);
						txtNewPost.setText("");
						getPosts();

					}

					@Override
					public void onFail(String statusCode, String message) {
						ErrHandler.showMessage(ContentDialogActivity.this, statusCode);
						v.setEnabled(true);

					}
				});
			}
		}
	}

	/**
	 * Requires more than one character. A single "a" has length 1, so it is rejected with a toast.
	 */
	private boolean checkNewPostField(String newPostText) {
		if (newPostText.length() > 1) {
			return true;
		} else {
			ToastHandller.showMsg(this, R.string.send_txtbox_empty, true);
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first pops an open posts fragment. Otherwise it leaves fullscreen, detected by the
		// posts list being hidden. Only then does it close the activity.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			getSupportFragmentManager().popBackStack();
		else if(llPosts.getVisibility() == View.GONE)
			visibleToolbar();
		else
			super.onBackPressed();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow enabled in onCreate goes through the same back handling.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds one post row. Here type is always "list", which enables the reply count and the row
	 * click. "reply" would suppress the symbol label. Avatar and chart images load in the
	 * background into views captured by the callbacks.
	 */
	public View getView(int position, String type,  List<SummaryList.Summary> summaries) {
		View itemView = LayoutInflater.from(this).inflate(R.layout.row_social_post_item, null);
		final SocialPostsAdapter.ViewHolder finalHolder = new SocialPostsAdapter.ViewHolder();

		finalHolder.lblPostTime = (TextView) itemView.findViewById(R.id.lbl_post_time);
		finalHolder.accountView = (AccountView) itemView.findViewById(R.id.user_account);
		finalHolder.lblPostBody = (TextView) itemView.findViewById(R.id.lbl_post_body);
		finalHolder.lblPostSymbol = (TextView) itemView.findViewById(R.id.lbl_post_symbol);
		finalHolder.imgPostAnalysis = (ImageView) itemView.findViewById(R.id.img_post_analysis);
		finalHolder.lblReplyCount = (TextView) itemView.findViewById(R.id.lbl_reply_count);
		finalHolder.accountView.getAvatarImg().setTag(position);

		final Post item = postList.get(position);

		String symbol = "";
		String fullSymbolName = "";
		String passedType = "";
		String symbolId = "";

		int summaryIndex; // Index of entity info in summaries list
		ListsItems.Entity entity = item.getEntity();

		if (entity != null && !type.equals("reply")) // Dont set symbol info if it is reply
		{
			// summaryIndex is -1 when the post has no entity, when the type is "reply", or when no
			// summary matches the entity.
			summaryIndex = isExistInSummaryList(entity.getMeta().getType(), entity.getId(), summaries); // Return index if data exist in summaries , if exists we get info of symbol like name
		} else summaryIndex = -1; //invalid symbol

		if (summaryIndex > -1) {
			passedType = entity.getMeta().getType();
			symbolId = entity.getId();
			if (summaries.get(summaryIndex).getInfo() != null) {
				// The label prefers the trade symbol and falls back to the short title.
				// fullSymbolName is always the short title.
				if (summaries.get(summaryIndex).getInfo().getTrade_symbol() != null)
					symbol = summaries.get(summaryIndex).getInfo().getTrade_symbol();
				else symbol = summaries.get(summaryIndex).getInfo().getShort_title();
				fullSymbolName = summaries.get(summaryIndex).getInfo().getShort_title();
			}
		}
		finalHolder.lblPostSymbol.setText(symbol);


		if (type.equals("list") && item.getReplies_count() != null && item.getReplies_count() > 0) {
			finalHolder.lblReplyCount.setText(CurrencyUtils.toFarsi(String.format("%s پاسخ", item.getReplies_count())));
		} else finalHolder.lblReplyCount.setText("");

		finalHolder.accountView.getUsernameLbl().setText(item.getAccount().getUsername());
		Rahavard365.getInstance().rahavardSDK.accountService.getAvatar(item.getAccount().getId(), false, new AccountService.AvatarCallback() {
			@Override
			public void onComplete(Bitmap avatarBitmap) {
				finalHolder.accountView.getAvatarImg().setImageBitmap(avatarBitmap);
			}

			@Override
			public void onFail(String statusCode, String message) {
				finalHolder.accountView.getAvatarImg().setImageResource(R.drawable.person);
			}
		});

		String timeLeft = DateFormat.getTimeLeft(this, item.getCreation_date_time());
		finalHolder.lblPostTime.setText(CurrencyUtils.toFarsi(timeLeft + " پیش "));

		if (item.getAccount().getProfile() != null) {
			finalHolder.accountView.getNameLbl().setText(item.getAccount().getProfile().getFull_name());
		} else finalHolder.accountView.getNameLbl().setText("");

		final ImageView imageAnalysis = finalHolder.imgPostAnalysis;

		imageAnalysis.setVisibility(View.GONE);
		imageAnalysis.setImageBitmap(null);
		if (item.getChart_analysis() != null && item.getChart_analysis().getImage() != null) {

			imageAnalysis.setVisibility(View.VISIBLE);
			// Row height is the second value from getScreenSize, scaled by the image's height over
			// its width, using integer math. For example, 1080*600/1200 = 540.
			imageAnalysis.getLayoutParams().height = Rahavard365.getInstance().getScreenSize(this)[1] * item.getChart_analysis().getImage().getHeight() / item.getChart_analysis().getImage().getWidth(); //scale by ratio of image height / image width
			Rahavard365.getInstance().rahavardSDK.chartService.getChart(item.getChart_analysis().getId(), false, new ChartService.ChartCallback() {
				@Override
				public void onComplete(Bitmap bitmap) {
					imageAnalysis.setImageBitmap(bitmap);
				}

				@Override
				public void onFail(String statusCode, String message) {
					imageAnalysis.setVisibility(View.GONE);
					imageAnalysis.setImageDrawable(null);
				}
			});

			finalHolder.imgPostAnalysis.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new FullscreenAnalysisDialog(ContentDialogActivity.this, item.getChart_analysis().getId(), item.getChart_analysis().getImage().getHeight(), item.getChart_analysis().getImage().getWidth()).show();
				}
			});
		}

		finalHolder.lblPostBody.setText(item.getBody());

		// The same extras go to both the account screen and the post screen, so both receive the
		// chart, symbol and author data.
		final Bundle bundle = new Bundle();

		if (item.getChart_analysis() != null) {
			bundle.putString("chartId", item.getChart_analysis().getId());
			if (item.getChart_analysis().getImage() != null) {
				bundle.putInt("chartH", item.getChart_analysis().getImage().getHeight());
				bundle.putInt("chartW", item.getChart_analysis().getImage().getWidth());
			}
		}
		if (item.getAccount().getProfile() != null)
			bundle.putString("accountFullname", item.getAccount().getProfile().getFull_name());

		bundle.putString("postId", item.getId());
		bundle.putString("symbol", symbol);
		bundle.putString("symbolId", symbolId);
		// Empty strings are passed when there is no matching summary, so the receiving screens get
		// empty values rather than missing keys.
		bundle.putString("symbolType", passedType.toLowerCase());
		bundle.putString("time", item.getCreation_date_time());
		bundle.putString("accountId", item.getAccount().getId());
		bundle.putString("accountUsername", item.getAccount().getUsername());
		bundle.putString("symbolName", fullSymbolName);
		bundle.putString("body", item.getBody());

		Intent accountIntent = new Intent(this, AccountActivity.class);
		accountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		accountIntent.putExtras(bundle);

		finalHolder.accountView.setOnClickIntent(accountIntent);
		final String finalPassedType = passedType;
		final String finalSymbolId = symbolId;

		finalHolder.lblPostSymbol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent symbolIntent;
				// Any type other than "exchange.asset" opens IndexActivity. This includes the
				// empty type left when there is no summary.
				if (finalPassedType.toLowerCase().equals("exchange.asset")) {
					symbolIntent = new Intent(ContentDialogActivity.this, AssetActivity.class);
				} else symbolIntent = new Intent(ContentDialogActivity.this, IndexActivity.class);

				symbolIntent.putExtra("id", finalSymbolId);
				startActivity(symbolIntent);
			}
		});

		if (type.equals("list")) {
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ContentDialogActivity.this, SocialPostActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				}
			});
		}

		return itemView;
	}

	/**
	 * Linear search that matches the type ignoring case and the id exactly. It returns the first
	 * matching index, or -1 when there is none.
	 */
	private int isExistInSummaryList(String type, String id, List<SummaryList.Summary> summaries) { //Check if Entity (Type-Id) exists in Summaries or not
		for (int i = 0; i < summaries.size(); i++) {
			if (summaries.get(i).getEntity().getMeta().getType().toLowerCase().equals(type.toLowerCase()) &&
					summaries.get(i).getEntity().getId().equals(id)) {
				return i; // Return index of item
			}

		}
		return -1;
	}

}
