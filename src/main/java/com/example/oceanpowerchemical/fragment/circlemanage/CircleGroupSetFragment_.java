/*
 * Subclass that connects CircleGroupSetFragment to its layout. It reads the fid argument in
 * onCreate and inflates the layout. Once the view exists, it binds every view field, attaches
 * click and checked-change listeners that forward to the parent's handler methods, and then calls
 * afterView. The view fields are cleared again in onDestroyView, and a nested builder creates
 * instances with fid stored in their arguments bundle.
 */
package com.example.oceanpowerchemical.fragment.circlemanage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CircleGroupSetFragment_ extends
		CircleGroupSetFragment
		implements HasViews, OnViewChangedListener {

	public static final String FID_ARG = "fid";

	public View contentView_;

	/**
	 * Per-instance notifier. This fragment registers itself on it in init_, and onViewCreated uses
	 * it to trigger onViewChanged.
	 */
	public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this instance's notifier current so that the registerOnViewChangedListener call in
		// init_ lands on it, then restores the previous notifier after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before onCreateView or after onDestroyView; binding at such a time leaves
		// fields null and attaches no listeners.
		return contentView_ == null ? null : (T) contentView_
				.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the view from the parent class if it supplies one. Otherwise it inflates the layout
		// without attaching it to the container, which the fragment manager does itself.
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(
					R.layout.fragment_circlegroup_set_layout, container,
					false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the view references lets the destroyed hierarchy be released; any code that
		// reaches these fields later sees null.
		contentView_ = null;
		et_des = null;
		tv_classify = null;
		rb_all = null;
		rb_onlymember = null;
		rb_freedom = null;
		rb_apply = null;
		rb_invite = null;
		rb_close = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged, so binding and afterView run once for each created view.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		et_des = (EditText) hasViews.internalFindViewById(R.id.et_des);
		tv_classify = (TextView) hasViews
				.internalFindViewById(R.id.tv_classify);
		rb_all = (CheckBox) hasViews.internalFindViewById(R.id.rb_all);
		rb_onlymember = (CheckBox) hasViews
				.internalFindViewById(R.id.rb_onlymember);
		rb_freedom = (CheckBox) hasViews.internalFindViewById(R.id.rb_freedom);
		rb_apply = (CheckBox) hasViews.internalFindViewById(R.id.rb_apply);
		rb_invite = (CheckBox) hasViews.internalFindViewById(R.id.rb_invite);
		rb_close = (CheckBox) hasViews.internalFindViewById(R.id.rb_close);
		// tv_create has no field; it is looked up only so the click listener can be attached.
		View view_tv_create = hasViews.internalFindViewById(R.id.tv_create);
		if (view_tv_create != null) {
			view_tv_create.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tv_create();
				}
			});
		}
		if (tv_classify != null) {
			tv_classify.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					tv_classify();
				}
			});
		}
		if (rb_all != null) {
			// The wrapper ignores isChecked; the parent handlers read the box state again
			// themselves.
			rb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					rb_all();
				}
			});
		}
		if (rb_onlymember != null) {
			rb_onlymember
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							rb_onlymember();
						}
					});
		}
		if (rb_freedom != null) {
			rb_freedom
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							rb_freedom();
						}
					});
		}
		if (rb_apply != null) {
			rb_apply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					rb_apply();
				}
			});
		}
		if (rb_invite != null) {
			rb_invite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					rb_invite();
				}
			});
		}
		if (rb_close != null) {
			rb_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					rb_close();
				}
			});
		}
		// Called last, so afterView and the request it starts see bound views and attached
		// listeners.
		afterView();
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	private void injectFragmentArguments_() {
		// fid is overwritten only when the key is present; otherwise it keeps its current value, 0
		// for a new instance.
		Bundle args_ = getArguments();
		if (args_ != null) {
			if (args_.containsKey(FID_ARG)) {
				fid = args_.getInt(FID_ARG);
			}
		}
	}

	public static class FragmentBuilder_ extends
			FragmentBuilder<FragmentBuilder_, CircleGroupSetFragment> {

		@Override
		public CircleGroupSetFragment build() {
			// Instantiates this subclass so the wiring above applies, and hands it the bundle
			// filled by setters such as fid.
			CircleGroupSetFragment_ fragment_ = new CircleGroupSetFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}

		public FragmentBuilder_ fid(int fid) {
			// Stored under FID_ARG, the same key that injectFragmentArguments_ reads back.
			args.putInt(FID_ARG, fid);
			return this;
		}
	}
}
