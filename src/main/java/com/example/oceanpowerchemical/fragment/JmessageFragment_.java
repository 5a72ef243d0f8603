/*
 * Extends JmessageFragment with its view handling. onCreateView inflates the fragment's layout
 * when the parent returns no view. Once the view exists, onViewChanged looks up the tab layout,
 * pager and text views, attaches click listeners and then runs afterView. The hookup runs through
 * OnViewChangedNotifier: onCreate registers this fragment on its own notifier, and onViewCreated
 * fires that notifier. onDestroyView clears the content view and every looked-up field, and
 * builder() creates instances with arguments.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.flyco.tablayout.SlidingTabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JmessageFragment_
	extends JmessageFragment
	implements HasViews, OnViewChangedListener
{

	/**
	 * Holds the listener registered in onCreate; each onViewCreated notifies it, so onViewChanged
	 * runs once per created view.
	 */
	public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	/**
	 * Null before onCreateView and after onDestroyView; in those windows internalFindViewById
	 * returns null.
	 */
	public View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this fragment's notifier current so that init_ registers onto it, and restores the
		// previous one after super.onCreate; without the swap the listener would land on whichever
		// notifier was current.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		if (contentView_ == null) {
			return null;
		}
		return (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view from the parent class wins; otherwise the layout is inflated unattached
		// (attachToRoot false) for the framework to add.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fragmeng_jmessage_layout, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops view references so the fragment does not hold a destroyed view tree while it
		// outlives its view; onViewChanged fills them again for the next view.
		contentView_ = null;
		tabLayout = null;
		mViewpager = null;
		tv_newpost = null;
		tv_seek = null;
		img_qr_code = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static JmessageFragment_.FragmentBuilder_ builder() {
		return new JmessageFragment_.FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A lookup yields null when the layout lacks the id, which is why each listener below is
		// attached only after a null check.
		tabLayout = ((SlidingTabLayout) hasViews.internalFindViewById(R.id.tabLayout));
		mViewpager = ((MuiltViewPager) hasViews.internalFindViewById(R.id.mViewpager));
		tv_newpost = ((TextView) hasViews.internalFindViewById(R.id.tv_newpost));
		tv_seek = ((TextView) hasViews.internalFindViewById(R.id.tv_seek));
		img_qr_code = ((TextView) hasViews.internalFindViewById(R.id.img_qr_code));
		// These four views are not kept in fields because they are needed only to attach
		// listeners; all seven click targets call closeDia with the clicked view.
		View view_del_menu = hasViews.internalFindViewById(R.id.del_menu);
		View view_post_tuwen = hasViews.internalFindViewById(R.id.post_tuwen);
		View view_post_video = hasViews.internalFindViewById(R.id.post_video);
		View view_post_short_video = hasViews.internalFindViewById(R.id.post_short_video);
		if (view_del_menu!= null) {
			view_del_menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JmessageFragment_.this.closeDia(view);
				}
			});
		}
		if (view_post_tuwen!= null) {
			view_post_tuwen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JmessageFragment_.this.closeDia(view);
				}
			});
		}
		if (view_post_video!= null) {
			view_post_video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JmessageFragment_.this.closeDia(view);
				}
			});
		}
		if (view_post_short_video!= null) {
			view_post_short_video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JmessageFragment_.this.closeDia(view);
				}
			});
		}
		if (tv_newpost!= null) {
			tv_newpost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JmessageFragment_.this.closeDia(view);
				}
			});
		}
		if (tv_seek!= null) {
			tv_seek.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JmessageFragment_.this.closeDia(view);
				}
			});
		}
		if (img_qr_code!= null) {
			img_qr_code.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					JmessageFragment_.this.closeDia(view);
				}
			});
		}
		// Runs last, so afterView sees every field filled and every listener attached.
		afterView();
	}

	public static class FragmentBuilder_
		extends FragmentBuilder<JmessageFragment_.FragmentBuilder_, JmessageFragment>
	{


		@Override
		public JmessageFragment build() {
			// Builds the subclass rather than plain JmessageFragment so the view wiring above
			// takes effect.
			JmessageFragment_ fragment_ = new JmessageFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
