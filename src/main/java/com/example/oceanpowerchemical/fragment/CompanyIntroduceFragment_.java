/*
 * Runs CompanyIntroduceFragment's annotations at runtime: it copies arguments into the fields,
 * keeps the inflated root view, looks up the four views by id and then calls afterView. onCreate
 * registers this fragment on its own OnViewChangedNotifier and injects the arguments.
 * onViewCreated fires that notifier, so onViewChanged binds the views, and onDestroyView drops the
 * view references. FragmentBuilder_ fills an argument Bundle under the five string keys, and
 * build() returns an instance of this subclass with that Bundle attached.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;

import me.chensir.expandabletextview.ExpandableTextView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompanyIntroduceFragment_ extends CompanyIntroduceFragment
        implements HasViews, OnViewChangedListener {

    /**
     * The builder writes these keys and injectFragmentArguments_ reads them, so both sides depend
     * on the same strings.
     */
    public static final String CONTACT_ARG = "contact";
    public static final String PHONE_ARG = "phone";
    public static final String MAIL_ARG = "mail";
    public static final String INTRODUCE_ARG = "introduce";
    public static final String COMPANYLOGO_ARG = "companylogo";
    public final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    public View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that registerOnViewChangedListener attaches
        // this fragment to its own notifier; the previous notifier is restored afterwards so the
        // swap does not carry over.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The arguments are injected before super.onCreate, so the fields are already set when the
        // base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The base class supplies the root first; only a null result falls back to inflating the
        // layout, with attachToRoot false so the container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(
                    R.layout.fragment_company_introduce_layout,
                    container,
                    false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root makes later internalFindViewById calls return null and releases the
        // destroyed view hierarchy.
        contentView_ = null;
        tv = null;
        tv_contact = null;
        tv_phone = null;
        tv_mail = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call, made after the view exists, is what leads to onViewChanged and therefore to
        // afterView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are found by id under the held root; an id that is missing leaves its field null.
        tv = (ExpandableTextView) hasViews.internalFindViewById(R.id.tv);
        tv_contact = (TextView) hasViews.internalFindViewById(R.id.tv_contact);
        tv_phone = (TextView) hasViews.internalFindViewById(R.id.tv_phone);
        tv_mail = (TextView) hasViews.internalFindViewById(R.id.tv_mail);
        // afterView runs only after all four fields are assigned, since setData writes to each of
        // them.
        afterView();
    }

    private void injectFragmentArguments_() {
        // Only keys present in the Bundle overwrite a field; a null Bundle or an absent key leaves
        // the field as it was, which is null by default.
        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey(CONTACT_ARG)) {
                contact = args_.getString(CONTACT_ARG);
            }
            if (args_.containsKey(PHONE_ARG)) {
                phone = args_.getString(PHONE_ARG);
            }
            if (args_.containsKey(MAIL_ARG)) {
                mail = args_.getString(MAIL_ARG);
            }
            if (args_.containsKey(INTRODUCE_ARG)) {
                introduce = args_.getString(INTRODUCE_ARG);
            }
            if (args_.containsKey(COMPANYLOGO_ARG)) {
                companylogo = args_.getString(COMPANYLOGO_ARG);
            }
        }
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, CompanyIntroduceFragment> {

        @Override
        public CompanyIntroduceFragment build() {
            // Returns this subclass so that the lifecycle wiring above runs; the builder's Bundle
            // becomes the fragment's arguments.
            CompanyIntroduceFragment_ fragment_ = new CompanyIntroduceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter writes one key and returns the builder for chaining.
         */
        public FragmentBuilder_ contact(String contact) {
            args.putString(CONTACT_ARG, contact);
            return this;
        }

        public FragmentBuilder_ phone(String phone) {
            args.putString(PHONE_ARG, phone);
            return this;
        }

        public FragmentBuilder_ mail(String mail) {
            args.putString(MAIL_ARG, mail);
            return this;
        }

        public FragmentBuilder_ introduce(String introduce) {
            args.putString(INTRODUCE_ARG, introduce);
            return this;
        }

        public FragmentBuilder_ companylogo(String companylogo) {
            args.putString(COMPANYLOGO_ARG, companylogo);
            return this;
        }
    }
}
