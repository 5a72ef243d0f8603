/*
 * Extends MyFragmentNew and connects it to the AndroidAnnotations runtime for a screen of account
 * views and entry rows. During onCreate, init_ registers this fragment with its own notifier,
 * builds the error handler and REST client, and calls afterInject. onCreateView supplies the root
 * view. onViewCreated fires the notifier, which calls onViewChanged to look up the views, attach
 * click handlers and finally call afterView. The request methods getMycode, getUserInfo,
 * getVerifyInfo and logout run the base code on BackgroundExecutor. The after* result handlers
 * post the base code back to the main thread through UiThreadExecutor.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.model.BaseModel;
import com.example.oceanpowerchemical.model.BaseModelJson;
import com.example.oceanpowerchemical.model.CodeModel;
import com.example.oceanpowerchemical.model.RenZhengModel;
import com.example.oceanpowerchemical.model.UserInfoModel;
import com.example.oceanpowerchemical.rest.MyErrorHandler_;
import com.example.oceanpowerchemical.rest.MyRestClient_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFragmentNew_
  extends MyFragmentNew
  implements HasViews, OnViewChangedListener
{

  /**
   * Root view returned from onCreateView and released in onDestroyView; every view lookup goes
   * through it, so lookups return null whenever it is null.
   */
  public View contentView_;
  /**
   * Per-fragment notifier; the listener registered in init_ lands here, and onViewCreated fires it
   * exactly once per created view.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier as the current one, so the registerOnViewChangedListener
    // call inside init_ is recorded on onViewChangedNotifier_; the previous notifier is restored
    // afterwards so whatever was current before is left as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so the injected fields and afterInject are already in place when
    // the base onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  @SuppressWarnings({
    "unchecked"
  })
  public<T extends View> T internalFindViewById(int id) {
    // Yields null before onCreateView and after onDestroyView; the cast is unchecked, so an id
    // whose view is not of the expected type fails with ClassCastException where the result is
    // assigned.
    return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class gets the first chance to build the view; only a null result falls back to
    // inflating fragment_my_new_0215, with attachToRoot false because the fragment manager adds
    // the view to container itself.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_my_new_0215, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // References are cleared only after the base onDestroyView, so base code can still reach the
    // views there; dropping them lets the old view tree be collected while the fragment instance
    // lives on, and onViewChanged fills them again for the next view.
    super.onDestroyView();
    contentView_ = null;
    tvusername = null;
    txt_test = null;
    tv_level = null;
    tv_read = null;
    tv_renzheng1 = null;
    tv_renzheng2 = null;
    tv_norenzheng = null;
    tv_fwsc = null;
    rl_fwsc = null;
    vip_img1 = null;
    vip_img2 = null;
    rl_code = null;
    ic_hfs = null;
    guanzhu_img_sign = null;
    iv_avatar = null;
    tv_time = null;
    not_login = null;
    rl_userinfo = null;
    tv_my_messages_icon = null;
    tv_xitong_messages_icon = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, which onCreate has just set to
    // onViewChangedNotifier_; calling init_ outside onCreate would register with a different
    // notifier.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    myErrorHandler = MyErrorHandler_.getInstance_(getActivity());
    myRestClient = new MyRestClient_(getActivity());
    // Called after both collaborators are assigned but before any view exists, so code in
    // afterInject can use myRestClient and myErrorHandler but not the view fields.
    afterInject();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Passes this fragment as the HasViews source, so every lookup in onViewChanged resolves
    // against contentView_, which is set by now.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static MyFragmentNew_.FragmentBuilder_ builder() {
    return new MyFragmentNew_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each field gets null if its id is absent from the inflated layout; the null checks below
    // rely on that.
    tvusername = hasViews.internalFindViewById(R.id.tvusername);
    txt_test = hasViews.internalFindViewById(R.id.txt_test);
    tv_level = hasViews.internalFindViewById(R.id.tv_level);
    tv_read = hasViews.internalFindViewById(R.id.tv_read);
    tv_renzheng1 = hasViews.internalFindViewById(R.id.tv_renzheng1);
    tv_renzheng2 = hasViews.internalFindViewById(R.id.tv_renzheng2);
    tv_norenzheng = hasViews.internalFindViewById(R.id.tv_norenzheng);
    tv_fwsc = hasViews.internalFindViewById(R.id.tv_fwsc);
    rl_fwsc = hasViews.internalFindViewById(R.id.rl_fwsc);
    vip_img1 = hasViews.internalFindViewById(R.id.vip_img1);
    vip_img2 = hasViews.internalFindViewById(R.id.vip_img2);
    rl_code = hasViews.internalFindViewById(R.id.rl_code);
    ic_hfs = hasViews.internalFindViewById(R.id.ic_hfs);
    guanzhu_img_sign = hasViews.internalFindViewById(R.id.guanzhu_img_sign);
    iv_avatar = hasViews.internalFindViewById(R.id.iv_avatar);
    tv_time = hasViews.internalFindViewById(R.id.tv_time);
    not_login = hasViews.internalFindViewById(R.id.not_login);
    rl_userinfo = hasViews.internalFindViewById(R.id.rl_userinfo);
    tv_my_messages_icon = hasViews.internalFindViewById(R.id.tv_my_messages_icon);
    tv_xitong_messages_icon = hasViews.internalFindViewById(R.id.tv_xitong_messages_icon);
    // These views are needed only to attach click handlers, so they stay local instead of being
    // kept in fields.
    View view_rl_share = hasViews.internalFindViewById(R.id.rl_share);
    View view_rl_jianli = hasViews.internalFindViewById(R.id.rl_jianli);
    View view_rl_saoyisao = hasViews.internalFindViewById(R.id.rl_saoyisao);
    View view_rl_update = hasViews.internalFindViewById(R.id.rl_update);
    View view_ll_renzheng = hasViews.internalFindViewById(R.id.ll_renzheng);
    View view_rl_help = hasViews.internalFindViewById(R.id.rl_help);
    View view_rl_mission = hasViews.internalFindViewById(R.id.rl_mission);
    View view_rl_about = hasViews.internalFindViewById(R.id.rl_about);
    View view_rl_setting = hasViews.internalFindViewById(R.id.rl_setting);
    View view_rl_purse = hasViews.internalFindViewById(R.id.rl_purse);
    View view_rl_mail = hasViews.internalFindViewById(R.id.rl_mail);
    View view_rl_message = hasViews.internalFindViewById(R.id.rl_message);
    View view_tv_post = hasViews.internalFindViewById(R.id.tv_post);
    View view_tv_cloud = hasViews.internalFindViewById(R.id.tv_cloud);
    View view_tv_file = hasViews.internalFindViewById(R.id.tv_file);
    View view_tv_collection = hasViews.internalFindViewById(R.id.tv_collection);
    View view_tv_contact = hasViews.internalFindViewById(R.id.tv_contact);
    View view_tv_sign = hasViews.internalFindViewById(R.id.tv_sign);
    View view_tv_share = hasViews.internalFindViewById(R.id.tv_share);
    View view_tv_inviteFriends = hasViews.internalFindViewById(R.id.tv_inviteFriends);
    View view_tv_jianshezhe = hasViews.internalFindViewById(R.id.tv_jianshezhe);
    View view_tv_my_history = hasViews.internalFindViewById(R.id.tv_my_history);
    {
      // A view absent from the layout simply gets no handler instead of throwing; each handler
      // forwards to the same-named method of the base class, and the same pattern repeats for
      // every view below.
      if (view_rl_share != null) {
        view_rl_share.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            MyFragmentNew_.this.rl_share();
          }

        }
        );
      }
    }
    // Field-held views such as ic_hfs reuse the reference found above rather than a second lookup.
    if (ic_hfs!= null) {
      ic_hfs.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.ic_hfs();
        }

      }
      );
    }
    if (vip_img1 != null) {
      vip_img1.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.vip_img1();
        }

      }
      );
    }
    if (txt_test!= null) {
      txt_test.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.txt_test();
        }

      }
      );
    }
    if (rl_code!= null) {
      rl_code.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_code();
        }

      }
      );
    }
    if (tv_time!= null) {
      tv_time.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_time();
        }

      }
      );
    }
    if (view_rl_jianli!= null) {
      view_rl_jianli.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_jianli();
        }

      }
      );
    }
    if (iv_avatar!= null) {
      iv_avatar.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.iv_avatar();
        }

      }
      );
    }
    if (not_login!= null) {
      not_login.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.not_login();
        }

      }
      );
    }
    if (view_rl_saoyisao!= null) {
      view_rl_saoyisao.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_saoyisao();
        }

      }
      );
    }
    if (view_rl_update!= null) {
      view_rl_update.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_update();
        }

      }
      );
    }
    if (view_ll_renzheng!= null) {
      view_ll_renzheng.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.ll_renzheng();
        }

      }
      );
    }
    if (tv_norenzheng!= null) {
      tv_norenzheng.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_norenzheng();
        }

      }
      );
    }
    if (view_rl_help!= null) {
      view_rl_help.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_help();
        }

      }
      );
    }
    if (view_rl_mission!= null) {
      view_rl_mission.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_mission();
        }

      }
      );
    }
    if (view_rl_about!= null) {
      view_rl_about.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_about();
        }

      }
      );
    }
    if (view_rl_setting!= null) {
      view_rl_setting.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_setting();
        }

      }
      );
    }
    if (view_rl_purse!= null) {
      view_rl_purse.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_purse();
        }

      }
      );
    }
    if (view_rl_mail!= null) {
      view_rl_mail.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_mail();
        }

      }
      );
    }
    if (view_rl_message!= null) {
      view_rl_message.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.rl_message();
        }

      }
      );
    }
    if (view_tv_post!= null) {
      view_tv_post.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_post();
        }

      }
      );
    }
    if (view_tv_cloud!= null) {
      view_tv_cloud.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_cloud();
        }

      }
      );
    }
    if (view_tv_file!= null) {
      view_tv_file.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_file();
        }

      }
      );
    }
    if (view_tv_collection!= null) {
      view_tv_collection.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_collection();
        }

      }
      );
    }
    if (view_tv_contact!= null) {
      view_tv_contact.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_contact();
        }

      }
      );
    }
    if (view_tv_sign!= null) {
      view_tv_sign.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_sign();
        }

      }
      );
    }
    if (view_tv_share!= null) {
      view_tv_share.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_share();
        }

      }
      );
    }
    if (view_tv_inviteFriends!= null) {
      view_tv_inviteFriends.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_inviteFriends();
        }

      }
      );
    }
    if (view_tv_jianshezhe!= null) {
      view_tv_jianshezhe.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_jianshezhe();
        }

      }
      );
    }
    if (view_tv_my_history!= null) {
      view_tv_my_history.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          MyFragmentNew_.this.tv_my_history();
        }

      }
      );
    }
    // Runs last, once every field is assigned and every handler attached, so afterView can safely
    // read and change those views.
    afterView();
  }

  @Override
  public void afterGetMyCode(final BaseModelJson<CodeModel> bmj) {
    // Schedules the base handler on the main thread with no delay, so the background request
    // methods below can deliver results that touch views; the call returns before the handler has
    // run.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        // Qualified super reaches the base implementation directly; calling afterGetMyCode here
        // would re-enter this override and post again without end.
        MyFragmentNew_.super.afterGetMyCode(bmj);
      }

    }
    , 0L);
  }

  @Override
  public void afterGetUserInfo(final BaseModelJson<UserInfoModel> bmj) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        MyFragmentNew_.super.afterGetUserInfo(bmj);
      }

    }
    , 0L);
  }

  @Override
  public void afterGetVerify(final BaseModelJson<RenZhengModel> bmj) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        MyFragmentNew_.super.afterGetVerify(bmj);
      }

    }
    , 0L);
  }

  @Override
  public void afterLogout(final BaseModel bm) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        MyFragmentNew_.super.afterLogout(bm);
      }

    }
    , 0L);
  }

  @Override
  public void getMycode() {
    // Empty id and serial: BackgroundExecutor treats empty strings as unset, so this task is not
    // queued behind others and may run alongside the MYFRAGMENT_BG tasks.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          MyFragmentNew_.super.getMycode();
        } catch (Throwable e) {
          // Any failure in the base method is handed to the thread's default uncaught handler
          // instead of disappearing inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void getUserInfo() {
    // Serial "MYFRAGMENT_BG" is shared with getVerifyInfo and logout, so those tasks run one at a
    // time in the order they were submitted.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("MYFRAGMENT_BG", 0L, "") {


      @Override
      public void execute() {
        try {
          MyFragmentNew_.super.getUserInfo();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void getVerifyInfo() {
    // Queued on the same serial as getUserInfo, so a verification request issued after a user-info
    // request starts only once that request finishes.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("MYFRAGMENT_BG", 0L, "") {


      @Override
      public void execute() {
        try {
          MyFragmentNew_.super.getVerifyInfo();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  public void logout() {
    // On the shared serial, logout waits for any user-info or verification request already queued,
    // so their results arrive before afterLogout is posted.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("MYFRAGMENT_BG", 0L, "") {


      @Override
      public void execute() {
        try {
          MyFragmentNew_.super.logout();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  /**
   * Builds this subclass rather than the plain base class, so fragments made through builder() get
   * the view wiring, injection and thread switching above; callers see it only as MyFragmentNew.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<MyFragmentNew_.FragmentBuilder_, MyFragmentNew>
  {


    @Override
    public MyFragmentNew build() {
      MyFragmentNew_ fragment_ = new MyFragmentNew_();
      // Copies the arguments gathered by the builder onto the new fragment before it is returned,
      // as setArguments must happen before the fragment is attached.
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
