/*
 * Base activity that screens extend for shared plumbing: a tracked list of added fragments,
 * toolbar and search setup, RecyclerView layouts, MaterialDialog prompts, a blocking progress
 * dialog, media-store audio insertion and RxJava requests. onCreate builds the progress dialog,
 * navigation icon, screen width and TaskManager. The fragment list and layout helper stay null
 * until a subclass calls initFragmentList and initLayoutHelper, and code that needs them does
 * nothing while they are null. BACK first closes an open search, then asks handleBack, then
 * confirms exit or counts double presses. Requests show the progress dialog, and handleResponse
 * dismisses it before running callbacks.
 */
package com.weldania.ypylibs.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.weldania.R;
import com.weldania.ypylibs.fragment.YPYFragment;
import com.weldania.ypylibs.view.DividerItemDecoration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.DeviceUtil;
import unnamed.LayoutHelper;
import unnamed.TaskManager;
import unnamed.NetworkUtil;
import unnamed.SimpleCallback;
import unnamed.ErrorCallback;
import unnamed.ScreenUtils;
import unnamed.ResponseCallback;
import androidx.core.content.res.ResourcesCompat;
import unnamed.DrawableStates;
import unnamed.ResultModel;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

public class YPYFragmentActivity extends AppCompatActivity implements
		DrawableStates {
	
	/**
	 * Set by setupSearchMenu; stays null until then, so the search checks in BACK handling are
	 * skipped for screens without a search menu.
	 */
	public SearchView searchView;
	public ViewGroup container;
	/**
	 * Stack of fragments added through commitFragment, newest last; null until initFragmentList,
	 * and pushFragment ignores adds while it is null. Entries can be null after
	 * restoreFragmentTags.
	 */
	public ArrayList<Fragment> fragments;
	/**
	 * Up arrow chosen in onCreate by locale direction, applied by enableHomeUp.
	 */
	public Drawable navIcon;
	
	/**
	 * Created in onCreate with the io scheduler and the main-thread scheduler; the request methods
	 * return at once, without callbacks, while it is null.
	 */
	public TaskManager requestManager;
	/**
	 * Filled only by initLayoutHelper from the createLayoutHelper hook, which returns null here.
	 */
	public LayoutHelper layoutHelper;

	/**
	 * Chooses the exit path in onKeyDown: false shows a confirmation dialog, true needs two
	 * presses.
	 */
	private boolean doubleBackToExit;
	private long lastBackPressTime;
	/**
	 * Presses counted by handleBackPress; reset once a second press comes more than 2000 ms after
	 * the first.
	 */
	private int backPressCount;
	/**
	 * Stays 0 when ScreenUtils.getScreenSize does not return exactly two values.
	 */
	private int screenWidth;

	private AppCompatDialog progressDialog;
	private ConnectivityReceiver connectivityReceiver;
	private ConnectivityListener connectivityListener;

	@Override
	public void onBackPressed() {
		// An expanded search view takes the press, so BACK collapses search before leaving the
		// screen.
		if(searchView!=null && !searchView.isIconified())
			closeSearch();
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 32-bit window format, set before any content is inflated.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// The keyboard stays hidden when the screen opens, and the window resizes when it appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// The dialog is built once here so showProgress can only reuse it; any call to
		// showProgress before this point finds it null and shows nothing.
		createProgressDialog();

		// RTL locales get the forward arrow, which points the other way once the layout is
		// mirrored.
		navIcon = ContextCompat.getDrawable(
				this,
				isRtlLocale() ? R.drawable.ic_arrow_next_white_24dp
						: R.drawable.ic_arrow_back_white_24dp);

		int[] arSize = ScreenUtils.getScreenSize(this);
		if (arSize != null && arSize.length == 2) {
			screenWidth = arSize[0];
		}

		requestManager = new TaskManager(Schedulers.io(),
				AndroidSchedulers.mainThread());
	}

	@Override
	protected void onDestroy() {
		// Cleanup order: the progress dialog is closed, pending requests are disposed so their
		// observers stop calling back, then the helper is released and the receiver unregistered.
		super.onDestroy();
		dismissProgress();
		if (requestManager != null)
			requestManager.dispose();
		if (layoutHelper != null)
			layoutHelper.release();
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			// Cleared so a later registerConnectivityListener call is not blocked by its early
			// return.
			connectivityReceiver = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (searchView != null && !searchView.isIconified()) {
				closeSearch();
				return true;
			}
			// handleBack returns true when any tracked fragment reports isDirty; the press is then
			// consumed here and no exit path runs.
			if (handleBack()) { // handle back press on child if available
				return true;
			}
			// When doubleBackToExit is false, a yes/no dialog is shown. When it is true, the user has
			// to press BACK twice within 2000 ms to leave.
			if (!doubleBackToExit) {
				confirmExitApp();
			} else {
				handleBackPress();
			}
			// BACK is consumed in all three branches, so super never sees it; leaving the screen
			// goes only through finish in exitApp or handleBackPress.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home returns handleBack directly: with no dirty fragment this returns false and
			// super is not asked.
			return handleBack();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// save current fragment list
		if (fragments != null && fragments.size() > 0) {
			// Only tags are saved, because fragment objects can't go into the bundle;
			// restoreFragmentTags looks them up again by tag. An empty list saves nothing.
			ArrayList<String> arTags = new ArrayList<String>();

			for (Fragment fragment : fragments) {
				// a tag that was not found again on restore left a null entry
				if (fragment != null)
					arTags.add(fragment.getTag());
			}

			outState.putStringArrayList("key_fragment_tags", arTags);
		}
	}

	public void closeSearch() {
		if (searchView != null && !searchView.isIconified()) {
			// Clears the text without submitting it, so onQueryTextSubmit is not triggered.
			searchView.setQuery("", false);
			searchView.setIconified(true);
			searchView.onActionViewCollapsed();
			NetworkUtil.hideKeyboard(this, searchView);
		}
	}
	
	/**
	 * hook action before back
	 * @return true: don't go back; false: otherwise
	 */
	public boolean handleBack() {
		// Subclasses override this to pop or close fragments; the default only reports whether any
		// tracked YPYFragment is dirty.
		return hasActiveFragment();
	}
	
	public void setTransparentStatusBar(boolean enabled) {
		try {
			// transparent status and navigation bars
			if (DeviceUtil.isAtLeastLollipop()) {
				if (enabled) {
					getWindow()
							.addFlags(
									WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					getWindow().setStatusBarColor(Color.TRANSPARENT);
					getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
					getWindow().setNavigationBarColor(Color.TRANSPARENT);
					// The LAYOUT_ flags let content draw under the now transparent status and
					// navigation bars while both stay visible.
					getWindow()
							.getDecorView()
							.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_VISIBLE
											| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
											| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
											| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * check and change direction while init new content
	 */
	public void applyRtlLayout() {
		try {
			// onRtlLayoutApplied() is called only for RTL locales.
			if (isRtlLocale()) {
				// RTL Direction
				if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 <= android.os.Build.VERSION.SDK_INT) {
					getWindow().getDecorView().setLayoutDirection(
							View.LAYOUT_DIRECTION_RTL);

				}
				onRtlLayoutApplied();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the default locale on each call, so a locale change is seen by later calls; any
	 * exception gives false.
	 */
	public boolean isRtlLocale() {
		boolean result = false;
		try {
			result = TextUtils.getLayoutDirectionFromLocale(Locale
					.getDefault()) == View.LAYOUT_DIRECTION_RTL;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * hook after the RTL layout direction is applied
	 */
	public void onRtlLayoutApplied() {
		
	}
	
	/**
	 * attach the view with the given id as container
	 * 
	 * @param resId
	 * @param useProgress
	 */
	public void setContainerById(int resId, boolean useProgress) {
		// A missing id gives a null view; setContainer accepts it, and showContainer and
		// hideContainer then do nothing.
		setContainer(findViewById(resId), useProgress);
	}
	
	/**
	 * add a new fragment and remove the old one given by id or tag
	 * 
	 * @param fragTag
	 * @param containerId
	 * @param className
	 * @param oldFragId
	 * @param oldFragTag
	 * @param args
	 */
	public void commitFragment(final String fragTag, final int containerId,
			final String className, final int oldFragId, final String oldFragTag,
			Bundle args) {

		// Tag clash example: "home" already in the fragment manager with three tracked fragments
		// gives "home4"; with no tracked list a timestamp is appended. An empty or null tag is
		// used as is.
		String tag = fragTag;

		if (!TextUtils.isEmpty(fragTag) && getSupportFragmentManager().findFragmentByTag(fragTag) != null) {

			tag = fragTag
					+ (fragments != null ? (fragments.size() + 1) : System
							.currentTimeMillis()); // don't allow duplicate tag
		}

		// commit fragment
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// The class is instantiated by name through the fragment factory, so className must be a
		// fully qualified Fragment class with a public no-argument constructor.
		Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(
				getClassLoader(), className);

		// change pass states
		fragment.setArguments(args);
		// Tracked before the transaction commits, so getTopFragment returns it even while the add
		// is still pending.
		pushFragment(fragment);

		ft.add(containerId, fragment, tag);

		// check to remove mode
		if (oldFragId != 0) {
			Fragment currentFragment = getSupportFragmentManager().findFragmentById(
					oldFragId);

			if (currentFragment != null)
				ft.hide(currentFragment);
		}

		// check tag
		if (!TextUtils.isEmpty(oldFragTag)) {
			Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(oldFragTag);

			if (currentFragment != null)
				ft.hide(currentFragment);
		}

		// commit is asynchronous and not allowed after state is saved; the add and hide are
		// applied together on a later main-loop pass.
		ft.commit();
	}

	/**
	 * action after click back
	 */
	public synchronized boolean popFragment() {
		if (fragments != null && fragments.size() > 0) {
			// The newest entry is dropped even if it is null or not a YPYFragment; in that case
			// false is returned and nothing else happens.
			Fragment fragment = fragments.remove(fragments.size() - 1);

			if (fragment != null && fragment instanceof YPYFragment) {
				((YPYFragment) fragment).attachTo(this);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * restore the fragment list from the saved tags
	 * @param savedInstanceState
     */
	public void restoreFragmentTags(Bundle savedInstanceState) {
		// Needs initFragmentList first; with a null list the saved tags are ignored. Tags are
		// appended in saved order, and a tag with no live fragment adds a null entry.
		if (savedInstanceState != null) {
			if (fragments != null) {
				ArrayList<String> arTags = savedInstanceState
						.getStringArrayList("key_fragment_tags");

				if (arTags != null && arTags.size() > 0) {
					for (String tag : arTags) {
						fragments.add(getSupportFragmentManager().findFragmentByTag(tag));
					}
				}
			}
		}
	}

	/**
	 * add fragment and remove the one with the given id
	 * 
	 * @param tag
	 * @param containerId
	 * @param className
	 * @param oldFragId
	 * @param extras
	 * @see commitFragment
	 */
	public void addFragment(String tag, int containerId, String className,
			int oldFragId, Bundle extras) {
		// A null old tag makes commitFragment hide only by id.
		commitFragment(tag, containerId, className, oldFragId, null, extras);
	}
	
	/**
	 * add fragment and remove the one with the given tag
	 * 
	 * @param tag
	 * @param containerId
	 * @param className
	 * @param oldTag
	 * @param extras
	 * @see commitFragment
	 */
	public void commitFragmentRemovingTag(String tag, int containerId,
			String className, String oldTag, Bundle extras) {
		// An id of 0 makes commitFragment hide only by tag.
		commitFragment(tag, containerId, className, 0, oldTag, extras);
	}

	/**
	 * init progress dialog
	 */
	private void createProgressDialog() {
		// Not cancelable and BACK swallowed by the key listener, so only dismissProgress closes
		// it.
		progressDialog = new AppCompatDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.item_progress_bar);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				// Returning true for BACK marks the key as handled; other keys go to the dialog as
				// usual.
				return keyCode == KeyEvent.KEYCODE_BACK;
			}
		});
	}
	
	/**
	 * show exit confirmation dialog
	 */
	public void confirmExitApp() {
		// An icon of -1 means no icon; only accept runs exitApp, and No just closes the dialog.
		createConfirmDialog(-1, R.string.title_confirm, 
				R.string.title_yes, R.string.title_no, 
				getString(R.string.info_close_app), 
				new SimpleCallback() {
					
					@Override
					public void run() {
						exitApp();
					}
				}, null).show();
	}
	
	public void showLoading() {
		showProgress(R.string.info_loading);
	}
	
	/**
	 * attach container to the layout helper, hide it when there is none
	 * 
	 * @param container
	 * @param enabled
	 */
	public void setContainer(ViewGroup container, boolean enabled) {
		// The field is set before the helper check, so showContainer and hideContainer act on this
		// view either way.
		this.container = container;

		if (layoutHelper != null) {
			layoutHelper.attach(container, enabled);
		} else {
			// With no helper the container starts gone; a subclass shows it with showContainer.
			hideContainer();
		}
	}
	
	public void showContainer() {
		if (container != null)
			container.setVisibility(View.VISIBLE);
	}

	public void hideContainer() {
		if (container != null)
			container.setVisibility(View.GONE);
	}
	
	public Drawable getCompatDrawable(int drawableId) {
		Drawable drawable = null;

		// A resource id of 0 returns null without a lookup, as does any loading exception.
		if (drawableId != 0) {
			try {
				drawable = AppCompatResources.getDrawable(this, drawableId);

				if (drawable != null) {
					// fix vector bug for Android 5.0
					if ((android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP)) {
						if ("android.graphics.drawable.VectorDrawable"
								.equals(drawable.getClass().getName())) {
							fixVectorDrawableState(drawable);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return drawable;
	}

	private void fixVectorDrawableState(Drawable drawable) { // for lollipop
		try {
			// The state is switched to one of two DrawableStates constants, picked by whether the
			// current state is empty, and then set back to the saved array; the two changes force
			// the drawable to refresh its state.
			int[] state = drawable.getState();

			if (state.length == 0) {
				drawable.setState(DrawableStates.STATE_FOR_EMPTY);
			} else {
				drawable.setState(DrawableStates.STATE_FOR_NON_EMPTY);
			}

			drawable.setState(state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setupToolbar(int bgColor, int titleColor, boolean enableHome) {
		Toolbar toolbar = findViewById(R.id.my_toolbar);

		if (toolbar != null) {
			setSupportActionBar(toolbar);

			// Every color is applied but -1, which leaves the background as it is. In Java, any
			// color int with an alpha byte of 0x80 or more is negative.
			if (bgColor != -1)
				setActionBarColor(bgColor);

			// Toolbar overflow icon
			Drawable overflowIcon = ContextCompat.getDrawable(
					getApplicationContext(), R.drawable.ic_more_vert_white_24dp);

			// Read from resources on each call; getColor(int) ignores the theme.
			final int iconColor = getResources().getColor(
					R.color.icon_action_bar_color);
			// A titleColor of -1 selects icon_action_bar_color. The overloads pass -1 to get
			// that color.
			toolbar.setTitleTextColor(titleColor == -1 ? iconColor : titleColor);
			if (overflowIcon != null)
				toolbar.setOverflowIcon(overflowIcon);

			if (enableHome)
				enableHomeUp();
		}
	}
	
	public void setupToolbarDefault(int bgColor, boolean enableHomeUp) {
		// Passing -1 as titleColor picks the action bar icon color for the title.
		setupToolbar(bgColor, -1, enableHomeUp);
	}

	/**
	 * default toolbar
	 * 
	 * @param bgColor
	 */
	public void setupToolbar(int bgColor) {
		// Home-up stays off; call enableHomeUp or the three-argument form to show it.
		setupToolbar(bgColor, -1, false);
	}
	
	public void setupVerticalList(RecyclerView recyclerView, Drawable drawable) {
		// A null drawable means no divider; decorations already on the view are kept, so repeated
		// calls add more.
		if (drawable != null) {
			// Decoration for recycler view
			recyclerView.addItemDecoration(new DividerItemDecoration(
					this, DividerItemDecoration.VERTICAL, drawable));
		}

		// setHasFixedSize assumes content changes never resize the RecyclerView itself.
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}
	
	public void setupHorizontalList(RecyclerView recyclerView) {
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
	}
	
	public void setupGridRecyclerView(RecyclerView recyclerView,
			int columnCount, Drawable drawVertical, Drawable drawHorizontal) {
		recyclerView.setHasFixedSize(true);

		// columnCount must be at least 1; GridLayoutManager rejects smaller spans.
		GridLayoutManager layoutManager = new GridLayoutManager(this,
				columnCount);
		recyclerView.setLayoutManager(layoutManager);

		// Unlike the staggered setup, decorations already present are kept, so each call adds to
		// them.
		if (drawVertical != null) {
			// Decoration for recycler view
			recyclerView.addItemDecoration(new DividerItemDecoration(
					this, DividerItemDecoration.VERTICAL, drawVertical));
		}

		if (drawHorizontal != null) {
			// Decoration for recycler view
			recyclerView.addItemDecoration(new DividerItemDecoration(
					this, LinearLayoutManager.HORIZONTAL, drawHorizontal));
		}
	}

	public void setupStaggeredRecyclerView(RecyclerView recyclerView,
			int columnCount, Drawable drawVertical, Drawable drawHorizontal) {
		recyclerView.setHasFixedSize(true);

		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
				columnCount, StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);

		try {
			int size = recyclerView.getItemDecorationCount();

			if (size > 0) {
				// Removed from the last index down, so each removal leaves the lower indices
				// valid; this lets the method be called again without stacking dividers.
				for (int i = size - 1; i >= 0; i--) {
					recyclerView.removeItemDecorationAt(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (drawVertical != null) {
			recyclerView.addItemDecoration(new DividerItemDecoration(
					this, DividerItemDecoration.VERTICAL, drawVertical));
		}

		if (drawHorizontal != null) {
			recyclerView.addItemDecoration(new DividerItemDecoration(
					this, LinearLayoutManager.HORIZONTAL, drawHorizontal));
		}
	}

	/**
	 * hook to create the layout helper; none by default
	 */
	public LayoutHelper createLayoutHelper() {
		// Subclasses return their helper here; initLayoutHelper must run before setContainer for
		// the helper to take the container.
		return null;
	}

	public void initLayoutHelper() {
		layoutHelper = createLayoutHelper();
	}

	/**
	 * let the layout helper run its action, or run the callback directly when there is none
	 */
	public void runLayoutHelperAction(boolean enabled, SimpleCallback callback) {
		// With no helper the callback runs at once and enabled is ignored.
		if (layoutHelper != null) {
			layoutHelper.runAction(enabled, callback);
		} else if (callback != null) {
			callback.run();
		}
	}

	/**
	 * change color for action bar only
	 * @param colorBg
	 */
	public void setActionBarColor(int colorBg) {
		ActionBar bar = getSupportActionBar();

		if (bar != null) {
			// A new ColorDrawable replaces the toolbar background; colorBg is an ARGB int.
			bar.setBackgroundDrawable(new ColorDrawable(colorBg));
		}
	}
	
	/**
	 * The menu item must exist and hold a SearchView.
	 */
	public void setupSearchMenu(final Menu menu, int searchId,
			final ActivityCallback callback) {
		// The cast needs the item's action view to be the androidx SearchView.
		searchView = (SearchView) menu.findItem(searchId).getActionView();
		final int iconColor = getResources().getColor(
				R.color.icon_action_bar_color);

		// Uses the androidx ids inside SearchView; if the layout lacks search_src_text this line
		// throws.
		EditText txtSearch = searchView.findViewById(R.id.search_src_text);
		txtSearch.setTextColor(iconColor);
		txtSearch.setHintTextColor(iconColor);

		// hide the go button icon
		try {
			ImageView searchGo = searchView.findViewById(R.id.search_go_btn);

			if (searchGo != null)
				searchGo.setImageDrawable(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// hook for search text
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				NetworkUtil.hideKeyboard(YPYFragmentActivity.this, searchView);

				if (callback != null)
					callback.onQuerySubmit(query);

				// Returning true marks the submit as handled, so SearchView starts no search
				// intent of its own.
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if (callback != null)
					callback.onQueryChange(newText);

				return true;
			}
		});

		searchView.setOnSearchClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				expandSearch(callback, v);
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {

			@Override
			public boolean onClose() {
				if (callback != null)
					callback.onSearchClose();

				// Returning true tells SearchView the close was handled, so it does not clear and
				// collapse itself; the callback must do that, for example through closeSearch.
				return true;
			}
		});
		searchView.setQueryHint(getString(R.string.title_search));
		searchView.setSubmitButtonEnabled(false);
	}

	protected void shareFile(String strFile) {
		try {
			// An empty path does nothing, not even the error toast.
			if (!TextUtils.isEmpty(strFile)) {
				File file = new File(strFile);
				Uri uri = null;
				if (file.exists() && file.isFile()) {
					// Before Nougat a plain file URI is shared; from Nougat a content URI is used.
					// Its authority, package name plus ".provider", must match a FileProvider the
					// app declares.
					if (!DeviceUtil.isAtLeastNougat()) {
						uri = Uri.fromFile(file);
					} else {
						uri = FileProvider.getUriForFile(
								this, getPackageName() + ".provider", file);
					}
				}

				if (uri != null) {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("*/*");
					// Lets the receiving app read the content URI without holding storage
					// permission.
					sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
					startActivity(Intent.createChooser(sharingIntent,
							getString(R.string.title_share)));
				} else {
					showToast(R.string.info_file_error);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void showInfoDialog(int resId) {
		MaterialDialog.Builder builder = createDialogBuilder(R.string.title_info,
				R.string.title_ok, 0);

		// The builder has only an OK button, since 0 as the cancel id adds no negative button.
		builder.content(resId);

		builder.build().show();
	}
	
	protected Uri insertAudioFile(int mode, String title, String fileName,
			boolean isMusic) {
		// Missing or non-file paths return null before the content resolver is touched.
		if (TextUtils.isEmpty(fileName)) {
			return null;
		}

		File musicFile = new File(fileName);

		if (!musicFile.exists() || !musicFile.isFile()) {
			return null;
		}
		ContentResolver resolver = getContentResolver();
		Uri base = null;
		Uri newSoundEntryUri = null;

		// The mode picks the media folder; it is used as the relative path from Android Q and as
		// the lookup key for entries that already exist.
		String ringFolderName = getRingtoneFolderName(mode);

		ContentValues values = new ContentValues();
		// From Q the store places the file by relative path; before Q the entry points at the
		// existing file by its absolute path.
		if (DeviceUtil.isAtLeastQ()) {
			values.put(MediaStore.Audio.Media.RELATIVE_PATH, ringFolderName);
		} else {
			values.put(MediaStore.Audio.Media.DATA, fileName);
		}

		values.put(MediaStore.Audio.Media.TITLE, title);
		if (isMusic)
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);

		// Any name containing ".m4a" gets audio/mp4 (its MIME type). Every other name gets audio/mp3.
		final String mimeType = fileName.contains(".m4a") ? "audio/mp4"
				: "audio/mp3";
		values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType);
		// Each entry is flagged as ringtone, notification and alarm at once, whatever the mode.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);

		// Check to see if the file is already in the DB
		String existingId = null;
		// The duplicate lookup matches how the entry is stored: folder plus title from Q, file
		// path before Q.
		if (DeviceUtil.isAtLeastQ()) {
			existingId = queryAudioIdByRelativePathAndTitle(ringFolderName, title);
		} else {
			existingId = queryAudioIdByPath(musicFile.getAbsolutePath());
		}

		// No existing row, so a new one is inserted; otherwise the row is updated in place.
		if (TextUtils.isEmpty(existingId)) {
			if (DeviceUtil.isAtLeastQ()) {
				Uri insertedUri = null;
				try {
					// The new row stays pending, hidden from other apps, until its bytes are
					// written.
					values.put(MediaStore.Images.Media.IS_PENDING, 1);
					insertedUri = resolver.insert(
							MediaStore.Audio.Media.getContentUri("external"),
							values);
					if (insertedUri != null) {
						File fileToWrite = new File(fileName);
						if (fileToWrite.exists() && fileToWrite.isFile()) {
							OutputStream outputStream = resolver.openOutputStream(insertedUri);
							if (outputStream != null) {
								// Both streams are closed when the copy ends or fails.
								try (outputStream; InputStream inputStream = new FileInputStream(fileToWrite)) {
									byte[] buffer = new byte[1024];
									int read;
									// read returns -1 at end of file, which ends the loop; the
									// 1024-byte buffer sets the chunk size.
									while ((read = inputStream.read(buffer)) > 0) {
										outputStream.write(buffer, 0, read);
									}
								}

								// Now that we're finished, release the "pending" status
								values.clear();
								values.put(MediaStore.Images.Media.IS_PENDING, 0);
								getContentResolver().update(insertedUri, values, null, null);
								Log.e("DCM", "=====>write file success=" + insertedUri);

							}
						}
					}
					// The inserted URI is returned once insert succeeds; after an exception this
					// line is skipped and null is returned.
					newSoundEntryUri = insertedUri;
				}

				catch (Exception e) {
					e.printStackTrace();
					// a copy that failed leaves no pending entry behind
					if (insertedUri != null)
						resolver.delete(insertedUri, null, null);
				}
			} else {
				// Before Q the content URI is picked from the file's path, so files on different
				// volumes go to their own tables.
				base = MediaStore.Audio.Media
						.getContentUriForPath(musicFile.getAbsolutePath());
				newSoundEntryUri = resolver.insert(base, values);
			}
		} else {
			// Update DB entry
			resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					values, MediaStore.MediaColumns._ID + " = ?",
					new String[] { existingId });
			newSoundEntryUri = Uri.parse(String
					.format("content://media/external/audio/media/%1$s",
							existingId));
		}

		return newSoundEntryUri;
	}
	private String getRingtoneFolderName(int mode) {
		// TYPE_ALARM gives "Alarms", TYPE_NOTIFICATION gives "Notifications", and any other mode,
		// TYPE_RINGTONE included, gives "Ringtones".
		return mode == RingtoneManager.TYPE_ALARM ? "Alarms" : mode == RingtoneManager.TYPE_NOTIFICATION ? "Notifications" : "Ringtones";
	}
	/**
	 * Returns the _ID of the first row whose DATA equals path, or null when no row matches or the
	 * query fails; the cursor is closed either way.
	 */
	private String queryAudioIdByPath(String path) {
		try {
			final String[] cols = { MediaStore.Audio.Media._ID };
			String where = MediaStore.Audio.Media.DATA + " = ?";
			String[] args = { path };
			try (Cursor cursor = getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where,
					args, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndex(cols[0]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same as queryAudioIdByPath but matches folder and title together, so two files with the same
	 * title in one folder resolve to the first row found.
	 */
	private String queryAudioIdByRelativePathAndTitle(String relativePath, String title) {
		try {
			final String[] cols = { MediaStore.Audio.Media._ID };
			String where = MediaStore.Audio.Media.RELATIVE_PATH + " = ? and " + MediaStore.Audio.Media.TITLE + " = ?";
			String[] args = { relativePath, title };
			try (Cursor cursor = getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where,
					args, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndex(cols[0]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public void showMessageDialog(int titleId, String message, 
			int acceptId, int cancelId, final SimpleCallback callback) {
		// No cancel callback, so the negative button only closes the dialog.
		createConfirmDialog(-1, titleId, acceptId, cancelId, message, 
				callback, null).show();
	}
	
	public void showConfirmDialog(int titleId, String message, 
			int acceptId, int cancelId, final SimpleCallback accept, 
			final SimpleCallback cancelled) {
		createConfirmDialog(-1, titleId, acceptId, cancelId, message, 
				accept, cancelled).show();
	}
	
	/**
	 * show dialog confirmation
	 * @param icon
	 * @param titleId
	 * @param acceptId
	 * @param cancelledId
	 * @param message
	 * @param accept
	 * @param cancelled
	 * @return
	 */
	public MaterialDialog.Builder createConfirmDialog(final int icon, final int titleId, final int acceptId, final int cancelledId, String message, final SimpleCallback accept, final SimpleCallback cancelled) {
		// A button id of 0 leaves that button out, so passing 0 for cancelledId gives a
		// single-button dialog.
		MaterialDialog.Builder builder = createDialogBuilder(titleId, 
				acceptId, cancelledId);

		// An icon of -1 means no icon, which is what both show methods pass.
		if (icon != -1) {
			builder.iconRes(icon);
		}

		builder.content(message);
		// Each button closes the dialog before or while its callback runs; null callbacks only
		// close it.
		builder.autoDismiss(true);
		builder.onPositive((dialog, which) -> {
			if (accept != null)
				accept.run();
		});

		builder.onNegative((dialog, which) -> {
			if (cancelled != null)
				cancelled.run();
		});

		return builder;
	}
	
	public MaterialDialog.Builder createDialogBuilder(int titleId, 
			int buttonAccept, int buttonCancel) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

		builder.backgroundColor(getResources().getColor(
				R.color.dialog_bg_color));

		builder.title(titleId);

		builder.titleColor(getResources().getColor(
				R.color.dialog_color_accent));

		builder.contentColor(getResources().getColor(
				R.color.dialog_color_text));

		builder.buttonRippleColor(getResources().getColor(
				R.color.dialog_color_hint_text));

		// Medium weight for title and buttons, regular for content; the fonts load from resources
		// on each build.
		builder.typeface(ResourcesCompat.getFont(this, R.font.font_googlesans_medium),
				ResourcesCompat.getFont(this, R.font.font_googlesans));
		builder.positiveColor(getResources()
				.getColor(R.color.dialog_color_accent));

		if (buttonAccept != 0)
			builder.positiveText(buttonAccept);

		if (buttonCancel != 0)
			builder.negativeText(buttonCancel);

		builder.negativeColor(getResources().getColor(
				R.color.dialog_color_secondary_text));

		builder.autoDismiss(true);

		return builder;
	}

	private void expandSearch(ActivityCallback callback, View v) {
		// Expands the view before telling the callback, so the callback sees an open search field.
		searchView.onActionViewExpanded();

		if (callback != null)
			callback.onSearchExpand();
	}

	public Fragment getTopFragment() {
		// The top entry may be null after a restore; callers get that null back.
		int size = fragments != null ? fragments.size() : 0;
		return size > 0 ? fragments.get(size - 1) : null;
	}

	public String getTopFragmentTag() {
		int size = fragments != null ? fragments.size() : 0;
		// Returns the top fragment's tag only for a YPYFragment; other types or a null entry give
		// null.
		return size > 0 ? (fragments.get(size - 1) instanceof YPYFragment ? fragments.get(size -1).getTag() : null) : null;
	}

	public boolean hasPermissions(String[] permissionsToCheck) {
		return NetworkUtil.checkPermissions(this, permissionsToCheck);
	}

	public boolean allGranted(int[] grantResults) {
		// Null or empty results count as not granted, as when the permission request is
		// interrupted. Example: {GRANTED, GRANTED} gives true; {GRANTED, DENIED} gives false at
		// the second entry.
		if(grantResults!=null && grantResults.length > 0) {
			for (int result : grantResults) {
				if(result != PackageManager.PERMISSION_GRANTED)
					return false;
			}
			return true;
		} else
			return false;
	}

	public void initFragmentList() {
		// Replaces any earlier list, so call it in onCreate before restoreFragmentTags or any
		// commitFragment.
		fragments = new ArrayList<>();
	}

	/**
	 * track an added fragment
	 * 
	 * @param fragment
	 */
	public synchronized void pushFragment(Fragment fragment) {
		// Null fragments are skipped here, but restoreFragmentTags can still add null entries.
		if (fragment != null && fragments != null) {
			fragments.add(fragment);
		}
	}
	
	public boolean hasActiveFragment() {
		if(fragments!=null && fragments.size() > 0) {
			for(Fragment fragment : fragments) {
				// Only YPYFragment entries are asked; other fragments and null entries never block
				// BACK.
				if(fragment instanceof YPYFragment && ((YPYFragment)fragment).isDirty())
					return true;
			}
		}
		return false;
	}

	// handle double back press
	private void handleBackPress() {
		// Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms reset the count,
		// show the toast again and start a new 2000 ms window.
		if (backPressCount >= 1) {
			if (System.currentTimeMillis() - lastBackPressTime <= 2000) {
				// exit
				onExitHook();
				finish();
				return;
			}
			backPressCount = 0;
		}

		// The first press of a window stores its time and shows the toast; only a second press
		// inside the window exits.
		lastBackPressTime = System.currentTimeMillis();

		// show toast
		showToast(R.string.info_press_again_to_exit);
		backPressCount++;
	}
	
	// on app exit hook
	public void onExitHook() {

	}

	// quit app
	private void exitApp() {
		// Subclass cleanup runs before finish, the same order as the double-press exit.
		onExitHook();

		finish();
	}
	

	public void registerConnectivityListener(ConnectivityListener listener) {
		// Only the first registration counts: later calls keep the first listener until onDestroy
		// unregisters the receiver.
		if (connectivityReceiver != null)
			return;

		connectivityReceiver = new ConnectivityReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);

		// Stored after registering; onReceive runs on the main thread, so the field is set before
		// the first broadcast is handled.
		connectivityListener = listener;
	}

	private class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (connectivityListener != null) {
				// Reports the current state from NetworkUtil.isOnline, not data from the broadcast
				// intent.
				connectivityListener.onConnectivityChanged(NetworkUtil.isOnline(YPYFragmentActivity.this));
			}
		}
	}


	public void setDoubleBackToExit(boolean enabled) {
		this.doubleBackToExit = enabled;
	}

	public int getScreenWidth() {
		return screenWidth;
	}
	
	public void setActionBarTitle(int resId) {
		setActionBarTitle(getResources().getString(resId));
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public <T> void requestData(io.reactivex.Observable<ResultModel<T>> task, final SimpleCallback callback) {
		// The callback becomes doneCallback, so it runs only on an ok result; errors go to a
		// toast.
		requestDataWithHandlers(task, callback, null, null);
	}

	/**
	 * Same as requestDataWithSuccess: the callback gets an ok result.
	 */
	public <T> void requestData(io.reactivex.Observable<ResultModel<T>> task, final ResponseCallback<T> responseCallback) {
		requestDataWithSuccess(task, responseCallback);
	}

	public void showLongToast(int res) {
		showLongToast(getString(res));
	}

	public void showLongToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public <T> void requestDataWithSuccess(io.reactivex.Observable<ResultModel<T>> task, final ResponseCallback<T> responseCallback) {
		requestDataWithHandlers(task, null, responseCallback, null);
	}

	public void showProgress(int messageId) {
		showProgress(getString(messageId));
	}

	public void showProgress(String message) {
		if (progressDialog != null) {
			// Nothing is shown when the layout has no tv_message view; a dialog already showing
			// only gets its text changed.
			TextView tvMessage = progressDialog.findViewById(R.id.tv_message);
			if (tvMessage != null) {
				tvMessage.setText(message);
				if (!progressDialog.isShowing())
					progressDialog.show();
			}
		}
	}

	public <T> void requestDataWithCallbacks(io.reactivex.Observable<ResultModel<T>> task, final ResponseCallback<T> responseCallback, final ErrorCallback errorCallback) {
		requestDataWithHandlers(task, null, responseCallback, errorCallback);
	}

	public void dismissProgress() {
		try {
			// hide progress first

			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setActionBarTitle(String name) {
		ActionBar bar = getSupportActionBar();

		if (bar != null) {
			bar.setTitle(name);
		}
	}

	public void resetActionBarElevation() {
		ActionBar bar = getSupportActionBar();

		if (bar != null) {

			// Removes the shadow under the action bar; nothing happens before a toolbar is set.
			bar.setElevation(0.0F);
		}
	}

	public <T> void requestDataWithProgress(io.reactivex.Observable<ResultModel<T>> task, final ResponseCallback<T> responseCallback, final SimpleCallback doneCallback) {
		if (requestManager == null)
			return;

		// This variant skips handleResponse: onSuccess runs even when the result is not ok, and
		// doneCallback runs only on a stream error.
		showProgress(R.string.info_process_loading);

		// With the schedulers from onCreate, the observer's callbacks run on the main thread,
		// where dialogs and toasts are allowed.
		requestManager.subscribe(task, new DisposableObserver<ResultModel<T>>() {
			@Override
			public void onNext(ResultModel<T> result) {
				// hide progress
				dismissProgress();

				if (responseCallback != null) {
					responseCallback.onSuccess(result);
				}
			}

			@Override
			public void onError(Throwable e) {
				showToast(R.string.info_server_error);
				dismissProgress();

				if (doneCallback != null)
					doneCallback.run();
			}

			@Override
			public void onComplete() {

			}
		});
	}

	public <T> void requestDataWithHandlers(io.reactivex.Observable<ResultModel<T>> task, final SimpleCallback doneCallback, final ResponseCallback<T> responseCallback, final ErrorCallback errorCallback) {
		if (requestManager == null)
			return;

		// Progress is shown before subscribing and dismissed in handleResponse or onError, so
		// every outcome closes it.
		showProgress(R.string.info_process_loading);

		requestManager.subscribe(task, new DisposableObserver<ResultModel<T>>() {
			@Override
			public void onNext(ResultModel<T> result) {
				handleResponse(result, doneCallback, responseCallback, errorCallback);
			}

			@Override
			public void onError(Throwable e) {
				// A stream error shows only the toast; none of the three callbacks is told.
				showToast(R.string.info_server_error);
				dismissProgress();
			}

			@Override
			public void onComplete() {

			}
		});
	}

	public <T> void handleResponse(ResultModel<T> result, final SimpleCallback doneCallback) {
		handleResponse(result, doneCallback, null, null);
	}

	/**
	 * Dispatch order: an ok result runs doneCallback if given, otherwise responseCallback, never
	 * both. A failed result goes to errorCallback with status and message, otherwise to a toast of
	 * the message, or the generic server error when it is empty.
	 */
	public <T> void handleResponse(ResultModel<T> result, final SimpleCallback doneCallback, final ResponseCallback<T> responseCallback, final ErrorCallback errorCallback) {
		try {
			// hide progress
			dismissProgress();

			if (result != null) {
				// check status
				if (result.isOk()) {
					if (doneCallback != null) {
						doneCallback.run();
					} else if (responseCallback != null) {
						responseCallback.onSuccess(result);
					}
				} else {
					if (errorCallback != null) {
						errorCallback.onError(result.getStatus(),
								result.getMessage());
					} else {
						String strError = result.getMessage();

						showToast(TextUtils.isEmpty(strError) ? getString(R.string.info_server_error)
								: strError);
					}
				}
			} else {
				showToast(R.string.info_server_error);
			}
		} catch (Exception e) {
			// Exceptions thrown by the callbacks are caught here, so a failing callback does not
			// reach the Rx chain.
			e.printStackTrace();
		}
	}

	public <T> void requestDataSilently(io.reactivex.Observable<ResultModel<T>> task, final SimpleCallback callback) {
		if (requestManager == null)
			return;

		// No progress is shown, but handleResponse still calls dismissProgress, which also closes
		// a dialog that another request opened.
		requestManager.subscribe(task, new DisposableObserver<ResultModel<T>>() {
			@Override
			public void onNext(ResultModel<T> result) {
				handleResponse(result, callback);
			}

			@Override
			public void onError(Throwable e) {
				showToast(R.string.info_server_error);
				dismissProgress();
			}

			@Override
			public void onComplete() {

			}
		});
	}

	public void enableHomeUp() {
		if (getSupportActionBar() != null) {
			// Both calls are needed: one shows the up arrow, the other makes the home button
			// clickable so onOptionsItemSelected gets android.R.id.home.
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			getSupportActionBar().setHomeButtonEnabled(true);

			if (navIcon != null)
				getSupportActionBar().setHomeAsUpIndicator(navIcon);
		}
	}

	public interface ConnectivityListener {
		/**
		 * Receives true when NetworkUtil.isOnline reports a connection at the time of each
		 * connectivity broadcast.
		 */
		void onConnectivityChanged(boolean connected);
	}
}
