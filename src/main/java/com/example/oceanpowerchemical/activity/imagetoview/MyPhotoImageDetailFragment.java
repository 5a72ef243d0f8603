/*
 * Shows one zoomable image, whose URL arrives in the "url" argument, and closes the host activity
 * on a tap or when loading fails. onCreate reads the URL and onCreateView wraps the ImageView in a
 * PhotoViewAttacher. onActivityCreated then starts the Universal Image Loader request, so the
 * image view and progress bar exist before the loading callbacks touch them. A long press builds a
 * bottom popup whose save entry requests storage permission and, once granted, saves mImageUrl
 * with FileUtils.SaveImage. deletePop and ll_delete are shared between showPop and the permission
 * callbacks.
 */
package com.example.oceanpowerchemical.activity.imagetoview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.utils.AndroidTool;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.imagepager.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

//自定义的图片显示查看Fragment
public class MyPhotoImageDetailFragment extends Fragment {
    /**
     * Null when the fragment was created without arguments; it is passed as-is to the loader and
     * the saver.
     */
    public String mImageUrl;
    public ImageView mImageView;
    public ProgressBar progressBar;
    public PhotoViewAttacher mAttacher;
    /**
     * Holds the text of the most recent load-failure toast.
     */
    public String message = "";//消息提示
    /**
     * Rebuilt on every showPop call; the handlers and permission callbacks dismiss the instance
     * built last.
     */
    public PopupWindow deletePop;
    public LinearLayout ll_delete;

    /**
     * 空的构造方法，Fragment必备
     */
    public MyPhotoImageDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        //使用PhotoView代替ImageView 以实现缩放等效果
        mImageView = (ImageView) v.findViewById(R.id.image);
        //将图片的显示封装成PhotoView
        mAttacher = new PhotoViewAttacher(mImageView);
        // A tap on the photo closes the whole host activity, not just this page.
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {

                getActivity().finish();
            }
        });

        mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                showPop();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loading starts here, after mImageView and progressBar are assigned, so the listener's
        // start, failure and completion callbacks can use them.
        super.onActivityCreated(savedInstanceState);

        //显示图片
        ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                //开始加载
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                //失败原因
                switch (failReason.getType()) {
                    // Each listed failure type stores its own text in message, shows it as a toast
                    // and finishes the host activity. The progress bar is hidden after the switch
                    // in every case.
                    case OUT_OF_MEMORY:
                        //内存不足
                        message = "图片太大无法显示";
                        AndroidTool.showToast(getActivity(), message);
                        getActivity().finish();
                        break;
                    case DECODING_ERROR:
                        message = "图片无法显示";
                        AndroidTool.showToast(getActivity(), message);
                        getActivity().finish();
                        break;
                    case NETWORK_DENIED:
                        message = "网络有问题，无法下载";
                        AndroidTool.showToast(getActivity(), message);
                        getActivity().finish();
                        break;
                    case IO_ERROR:
                        message = "下载错误";
                        AndroidTool.showToast(getActivity(), message);
                        getActivity().finish();
                        break;
                    case UNKNOWN:
                        message = "未知的错误";
                        AndroidTool.showToast(getActivity(), message);
                        getActivity().finish();
                        break;

                }
                //隐藏进度条
                progressBar.setVisibility(View.GONE);
            }

            // After the bitmap is set, the attacher's update is called so its scaling is
            // recomputed for the loaded image.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //隐藏进度条
                progressBar.setVisibility(View.GONE);
                //重新刷新图片
                mAttacher.update();
            }
        });
    }

    /**
     * Must run after showPop, because both callbacks dismiss deletePop and clear ll_delete's
     * animation; it is reached only from the popup's save entry. The storage permission group is
     * requested. A grant starts the save of mImageUrl; a denial shows a toast saying the image
     * can't be saved.
     */
    public void getPermission() {
        PermissionUtils.permission("android.permission-group.STORAGE").callback(new PermissionUtils.SimpleCallback() {

            @Override
            public void onGranted() {//允许权限
                deletePop.dismiss();
                ll_delete.clearAnimation();
                // The save is driven by the URL, not by the bitmap already shown in mImageView.
                new FileUtils.SaveImage(mImageUrl).execute();
            }

            @Override
            public void onDenied() {//拒绝权限
                deletePop.dismiss();
                ll_delete.clearAnimation();
                AndroidTool.showToast(getActivity(), "您拒绝授权，无法保存图片");
            }
        }).request();

    }

    private void showPop() {
        deletePop = new PopupWindow(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_popup_delete, null);
        ll_delete = (LinearLayout) view.findViewById(R.id.ll_popup);
        deletePop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        deletePop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow handles outside-touch and back-key dismissal through its background, so an
        // empty BitmapDrawable is set even though nothing visible is drawn.
        deletePop.setBackgroundDrawable(new BitmapDrawable());
        deletePop.setFocusable(true);
        deletePop.setOutsideTouchable(true);
        deletePop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView open = (TextView) view.findViewById(R.id.item_popupwindows_camera);
        Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Touching the popup's parent area and pressing cancel both close it without saving.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePop.dismiss();
                ll_delete.clearAnimation();
            }
        });
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermission();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePop.dismiss();
                ll_delete.clearAnimation();
            }
        });

        // The slide-in animation plays on the inner ll_popup layout. The window is anchored to the
        // bottom of the host activity's ll_main view, so the host layout must contain a view with
        // that id.
        ll_delete.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.activity_translate_in));
        deletePop.showAtLocation((View) getActivity().findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
    }

}
