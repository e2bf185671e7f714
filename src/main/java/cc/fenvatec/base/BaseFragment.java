/*
 * Base for fragments that inflate a layout chosen by the subclass, bind its views with
 * ButterKnife, fit an optional toolbar under the status bar, and exchange MessageEvent objects
 * over the default EventBus. onCreate caches the host activity in context and registers for
 * events. onCreateView later inflates with that context, so the fragment lifecycle fixes the
 * order. onActivityCreated then calls the initEvent and initData hooks, in that order. Every
 * MessageEvent received is passed to getActivityMsgEvent on the main thread. The GoIntent helpers
 * start another activity with string or Serializable extras.
 */
package cc.fenvatec.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cc.fenvatec.R;
import cc.fenvatec.bean.MessageEvent;

import com.gyf.immersionbar.ImmersionBar;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    public Activity context;
    private Unbinder unbinder;
    /**
     * Returns the layout resource id that onCreateView inflates.
     */
    public abstract int initView();
    /**
     * Set only when the inflated layout has a view with the id toolbar; otherwise it stays null.
     */
    protected Toolbar toolbar;

    /**
     * Intent 页面跳转
     */
    public void GoIntent(Activity mActivity, Class<?> cls, Map<String,String> mParams){
        // The map is read as one pair, not per entry: the string under "key" names the extra and
        // the string under "value" is its content, so {key=id, value=7} delivers the extra id=7.
        Intent intent = new Intent(mActivity,cls);
        // Bundle方式传参
        Bundle bundle  = new Bundle();

        // A null or empty map still starts the activity, with an empty bundle.
        if (mParams != null && mParams.size() > 0) {
            for (int i =0 ;i<mParams.size() ;i++ ) {
                bundle.putString(mParams.get("key"), mParams.get("value"));
            }
        }
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }
    /**
     * Intent 页面跳转 不关闭当前页面
     */
    public void GoIntentNoFinish(Activity mActivity, Class<?> cls,Map<String,String> maps){
        // Each map entry becomes its own string extra and is printed to standard output, so {id=7,
        // name=a} yields two extras; a null or empty map starts the activity with no extras.
        Intent intent = new Intent(mActivity,cls);
        if (maps != null && maps.size()>0) {
            for (Map.Entry<String,String> entry : maps.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                intent.putExtra(key, value);
                System.out.println("key="+key+" value="+value);
            }
        }
        mActivity.startActivity(intent);
    }
    /**
     * Intent 页面跳转 map传递
     */
    public void GoIntentSerializable(Activity mActivity, Class<?> cls, Map<String, Object> maps){
        Intent intent = new Intent(mActivity, cls);
        Bundle bundle  = new Bundle();
        Object value ;
        if (maps != null && maps.size() > 0) {
            for (Map.Entry<String, Object> entry : maps.entrySet()) {
                String key = entry.getKey();
                // Every value must implement Serializable or this cast throws ClassCastException;
                // a null value passes the cast and is stored as null.
                bundle.putSerializable(key, (Serializable) (value = entry.getValue()));
                System.out.println("key="+key+" value="+value);
            }
        }
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * 接收EventBus消息，交给子类处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllEvent(MessageEvent event) {
        getActivityMsgEvent(event);
    }
    /**
     * 处理Activity发过来的请求
     * @param event
     */
    public abstract void getActivityMsgEvent(MessageEvent event);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity cached in onCreate and no parent, so container is not used to
        // build the root's layout params.
        View view =View.inflate(context, initView(), null);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        toolbar = view.findViewById(R.id.toolbar);
        if (toolbar!=null){
            // Only layouts that contain a toolbar get ImmersionBar's title-bar adjustment for the
            // status bar area.
            ImmersionBar.setTitleBar(this, toolbar);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView inflates with this value, so it must be set before the view is created,
        // which the lifecycle order ensures.
        context = getActivity();
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onDestroyView, keeps a fragment whose view is gone but whose
        // instance survives subscribed until the instance itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, because the fragment instance
        // can outlive its view.
        unbinder.unbind();
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    public void initImmersionBar() {
        //设置共同沉浸式样式
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            // Only devices where ImmersionBar reports support get dark status bar text; otherwise
            // both branches match, with a white navigation bar and keyboard handling off.
            ImmersionBar.with(this)
                    .statusBarColorTransformEnable(false)
                    .keyboardEnable(false)
                    .statusBarDarkFont(true)
                    .navigationBarColor(R.color.white)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarColorTransformEnable(false)
                    .keyboardEnable(false)
                    .navigationBarColor(R.color.white)
                    .init();
        }
    }

    /**
     * Empty hook that onActivityCreated runs before initData.
     */
    public void initEvent(){

    };
    public void initData(){

    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initEvent runs first, so a subclass's listeners are already set when initData starts
        // loading.
        initEvent();
        initData();
    }

    /**
     * 发送消息
     * @param messageEvent
     */
    public void sendMessage(MessageEvent messageEvent){
        // Posts to the default bus; every registered subscriber of MessageEvent receives it,
        // including this fragment through onAllEvent.
        EventBus.getDefault().post(messageEvent);
    }

}
