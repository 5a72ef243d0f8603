/*
 * Extends the search screen so that intent extras are read into keyTag and currentPosition before
 * the parent's onCreate, then sets the layout. Setting any content view triggers onViewChanged,
 * which looks up the views, binds the back button and runs afterView, so setup always sees the
 * extras. IntentBuilder_ builds the launching intent with the same two extra keys and starts it
 * from a context or a support fragment.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.example.oceanpowerchemical.widget.searchview.SearchDirectionView;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchNewActivity_ extends SearchNewActivity
		implements HasViews, OnViewChangedListener {

	public static final String KEY_TAG_EXTRA = "keyTag";
	public static final String CURRENT_POSITION_EXTRA = "currentPosition";
	public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in so that the listener registered in init_ attaches to this
		// activity's notifier; the previous one is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set only after extras are injected, because this call leads through
		// onViewChanged into afterView.
		setContentView(R.layout.activity_newsearch_layout);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T)findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment supportFragment) {
		return new IntentBuilder_(supportFragment);
	}


	@Override
	public void onViewChanged(HasViews hasViews) {
		// Views are looked up by id in the layout just set; the fields must be filled before
		// afterView uses them.
		stabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.stabLayout));
		mViewpager = ((MuiltViewPager) hasViews.internalFindViewById(R.id.mViewpager));
		search_view = ((SearchDirectionView) hasViews.internalFindViewById(R.id.search_view));
		View view_img_back = hasViews.internalFindViewById(R.id.img_back);
		// The layout may lack an img_back view, in which case no click handler is bound.
		if (view_img_back!= null) {
			view_img_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					img_back();
				}
			});
		}
		afterView();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			// Only keys present in the bundle overwrite the fields, so absent extras leave the
			// defaults (null and 0).
			if (extras_.containsKey(KEY_TAG_EXTRA)) {
				keyTag = extras_.getString(KEY_TAG_EXTRA);
			}
			if (extras_.containsKey(CURRENT_POSITION_EXTRA)) {
				currentPosition = extras_.getInt(CURRENT_POSITION_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// A new intent re-reads the extras, so its keys overwrite keyTag and currentPosition,
		// though afterView does not run again.
		injectExtras_();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<IntentBuilder_> {

		public Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, SearchNewActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), SearchNewActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Starting through the fragment routes the result to that fragment; a context that is
			// not an Activity cannot receive a result, so it gets a plain start and the request
			// code is dropped.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

		/**
		 * Each setter returns the builder for chaining, storing the value under the key that
		 * injectExtras_ reads.
		 */
		public IntentBuilder_ keyTag(String keyTag) {
			return super.extra(KEY_TAG_EXTRA, keyTag);
		}

		public IntentBuilder_ currentPosition(int currentPosition) {
			return super.extra(CURRENT_POSITION_EXTRA, currentPosition);
		}
	}
}
