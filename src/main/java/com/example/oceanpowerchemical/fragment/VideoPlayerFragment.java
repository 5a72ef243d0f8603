/*
 * Plays one video in a StandardGSYVideoPlayer hosted by VideoPlayerActivity. newInstance stores
 * the address both in a field and in the arguments. onCreateView inflates the layout, finds the
 * player, reloads the address from the arguments and calls init. init sets up the thumbnail,
 * title, buttons and touch controls and then starts playback. The player and the orientation
 * helper are public fields assigned during view creation.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoPlayerActivity;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

//视频播放页面
public class VideoPlayerFragment extends BaseFragment {
    public StandardGSYVideoPlayer videoPlayer;//实例化播放器

    public OrientationUtils orientationUtils;//实例化旋转角度类
    public String mUrl;//视频播放地址

    /**
     * mUrl is set here and kept in the arguments, from which it is restored when the view is
     * created. init() reads it while the view is created, so it must be assigned before the
     * fragment is shown.
     */
    public static VideoPlayerFragment newInstance(String mUrl) {

        VideoPlayerFragment fragment = new VideoPlayerFragment();
        fragment.mUrl = mUrl;
        Bundle args = new Bundle();
        args.putString("url", mUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_player_layout, null);
        videoPlayer = (StandardGSYVideoPlayer) view.findViewById(R.id.video_player);
        // Arguments survive when the system re-creates the fragment through its no-argument
        // constructor, where the mUrl field starts out null, so the address is read back from
        // them.
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }
        init();
        return view;
    }

    /**
     * Needs videoPlayer already found and mUrl already set, so it is called only from onCreateView
     * after both steps.
     */
    private void init() {
        //设置播放地址
        videoPlayer.setUp(mUrl, true, "");

        //设置加载时的图标
        ImageView loadImage = new ImageView(getActivity());
        // CENTER_CROP fills the player's thumbnail area with the icon, cropping its edges rather
        // than leaving empty bands.
        loadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadImage.setImageResource(R.mipmap.ic_video);
        videoPlayer.setThumbImageView(loadImage);


        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);  //设置视频的标题是否显示

        videoPlayer.getBackButton().setVisibility(View.VISIBLE); //返回键是否显示

        // Built from the activity and the player after setUp, so it works on the player that is
        // already configured.
        orientationUtils = new OrientationUtils(getActivity(), videoPlayer);
        //设置全屏点击
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否隐藏actionbar,是否隐藏statebar
                videoPlayer.startWindowFullscreen(getActivity(), false, true);
            }
        });
        //是否可以通过触摸调节进度、音量等
        videoPlayer.setIsTouchWiget(true);

        //返回键关闭页面
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            // The host activity must be a VideoPlayerActivity; under any other host this cast
            // throws ClassCastException when back is tapped.
            @Override
            public void onClick(View v) {
                ((VideoPlayerActivity) getActivity()).finish();
            }
        });
        videoPlayer.startPlayLogic();//自动开始播放
    }
}
