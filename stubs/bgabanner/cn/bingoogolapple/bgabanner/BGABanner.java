// Stand-in for bingoogolapple's BGABanner: a support ViewPager of ImageViews, one per model, filled by the
// Adapter, with the tip of the current page at the bottom, page-per-3s autoplay while shown, and taps
// reported to the Delegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTOPLAY_MS = 3000;

    private final ViewPager pager;
    /**
     * Only a caption strip is shown under the page; the library banner also draws page indicator
     * dots.
     */
    private final TextView tipView;
    private final List<Object> models = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();
    private Adapter adapter;
    private Delegate delegate;

    private final Runnable autoplay = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) {
                // After the last page this scrolls back to page 0, whereas the library banner
                // keeps looping forward through an endlessly long pager.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % models.size());
            }
            postDelayed(this, AUTOPLAY_MS);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    /**
     * The banner's own XML attributes are not read here, so autoplay, interval, indicator and
     * transition settings given in a layout have no effect; the library's BGABanner reads them
     * from attrs.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x44000000);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        tipView.setPadding(pad * 2, pad, pad * 2, pad);
        tipView.setSingleLine(true);
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** One page per model; tips (may be null) are the captions shown under each page. */
    public void setData(List<? extends Object> models, List<String> tips) {
        this.models.clear();
        this.tips.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        if (tips != null) {
            this.tips.addAll(tips);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BGABanner.this.models.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView item = new ImageView(getContext());
                item.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final Object model = BGABanner.this.models.get(position);
                if (adapter != null) {
                    adapter.fillBannerItem(BGABanner.this, item, model, position);
                }
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null) {
                            delegate.onBannerItemClick(BGABanner.this, item, model, position);
                        }
                    }
                });
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showTip(0);
        restartAutoplay();
    }

    private void showTip(int position) {
        String tip = position < tips.size() ? tips.get(position) : null;
        tipView.setText(tip);
        tipView.setVisibility(tip == null || tip.isEmpty() ? GONE : VISIBLE);
    }

    private void restartAutoplay() {
        removeCallbacks(autoplay);
        if (isAttachedToWindow() && models.size() > 1) {
            postDelayed(autoplay, AUTOPLAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoplay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoplay);
        super.onDetachedFromWindow();
    }
}
