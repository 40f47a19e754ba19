/*
 * Helpers for views and fragments. clicks turns a view's taps into a throttled RxJava stream;
 * ViewClicksObservableOnSubscrib holds the emitter that the click listener pushes into. The three
 * fragment helpers share one guard order: they return null for a null, finishing or destroyed
 * Activity, then for a missing manager, class or tag, before looking the fragment up by tag.
 * Reused or newly created fragments get the bundle merged into their arguments.
 */
package com.yy.mobile.plugin.pluginteampk.utils

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.log.MLog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Action
import java.util.concurrent.TimeUnit

object ViewUtils {
    private const val TAG = "ViewUtils"

    /**
     * 设置防抖点击，millseconds内的多次点击只出一个
     */
    fun clicks(view: View?, millseconds:Long):Observable<Any>{
        // One holder is shared by the listener and the Observable. Its emitter stays null until
        // someone subscribes, so taps before that are dropped. A later subscriber overwrites the
        // emitter, so only the latest subscription receives taps.
        val viewClicksObservableOnSubscrib = ViewClicksObservableOnSubscrib()
        view?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(clickedView: View?) {
                viewClicksObservableOnSubscrib.emitter?.let { emit ->
                    if (!emit.isDisposed) {
                        // Emits a constant 1, since subscribers only need to know that a tap
                        // happened.
                        emit.onNext(1)
                    }
                }
            }
        })

        // Disposing the stream removes the click listener. throttleFirst passes the first tap and
        // ignores the rest for millseconds: with 500, taps at 0, 200 and 600 ms emit at 0 and 600.
        return Observable.create(viewClicksObservableOnSubscrib).doOnDispose(object : Action {
            override fun run() {
                view?.setOnClickListener(null)
            }
        }).throttleFirst(millseconds, TimeUnit.MILLISECONDS)
    }

    /**
     * 加载 PopupComponent
     */
    fun showPopupComponent(act: Activity?, manager: FragmentManager?, bundle: Bundle?, cls: Class<out PopupComponent>?, tag: String): Fragment? {
        if (act == null || act.isFinishing) {
            return null
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed) {
            return null
        }

        if (manager == null || cls == null) {
            return null
        }

        // A fragment already registered under this tag is reused, so no second copy is created.
        var fragment = manager.findFragmentByTag(tag)
        if (fragment == null) {

            fragment = if (bundle != null) {
                Fragment.instantiate(act, cls.canonicalName, bundle)
            } else {
                Fragment.instantiate(act, cls.canonicalName)
            }
        }

        if (bundle != null) {
            // The bundle is merged into existing arguments; if a reused fragment has no arguments,
            // the bundle is not applied.
            fragment!!.arguments?.putAll(bundle)
        }
        try {
            (fragment as PopupComponent).show(manager, tag)
        } catch (ex: Exception) {
            MLog.error(TAG, "showPopupComponent tag:$tag, error:$ex")
        }

        return fragment
    }

    /**
     * 替换Fragment
     * @param containerId fragment的容器，一般用fragment的父类的id
     * @param tag fragment的tag
     * @param isReplaceNow true：用commitAllowingStateLoss提交；默认false：用commitNowAllowingStateLoss立即提交
     */
    fun replaceFragment(act: Activity?, containerId: Int, manager: FragmentManager?, bundle: Bundle?, cls: Class<out Fragment>?, tag: String, isReplaceNow: Boolean = false): Fragment? {
        if (act == null || act.isFinishing) {
            return null
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed) {
            return null
        }

        if (manager == null || cls == null) {
            return null
        }
        var fragment: Fragment? = null
        // An empty tag skips the lookup, so a new instance is created and added without a tag.
        if (!StringUtils.isEmpty(tag)) {
            fragment = manager.findFragmentByTag(tag)
        }
        val ft = manager.beginTransaction()
        if (fragment == null) {

            fragment = if (bundle != null) {
                Fragment.instantiate(act, cls.canonicalName, bundle)
            } else {
                Fragment.instantiate(act, cls.canonicalName)
            }
        }

        // A detached fragment is reattached, an unadded one replaces the container's content, and
        // a hidden one is shown. An added, visible fragment gets no operation, but the transaction
        // is still committed.
        if (fragment!!.isDetached) {
            ft.attach(fragment)
        } else if (!fragment.isAdded) {
            if (!StringUtils.isEmpty(tag)) {
                ft.replace(containerId, fragment, tag)
            } else {
                ft.replace(containerId, fragment)
            }
        } else if (fragment.isHidden) {
            ft.show(fragment)
        }

        if (bundle != null) {
            fragment.arguments?.putAll(bundle)
        }
        // true commits asynchronously; false applies the transaction before this method returns.
        if (isReplaceNow) {
            ft.commitAllowingStateLoss()
        } else {
            ft.commitNowAllowingStateLoss()
        }
        return fragment
    }

    /**
     *
     * 移除fragment
     * @param executePendingTransactions true:立即执行pending状态下的transaction, false: 不立即执行
     *
     */
    fun removeComponent(act: Activity?, manager: FragmentManager?, tag: String?, executePendingTransactions: Boolean = false):Fragment? {
        if (act == null || act.isFinishing) {
            return null
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed) {
            return null
        }

        if (manager == null || tag == null) {
            return null
        }
        val fragment = manager.findFragmentByTag(tag)
        val ft = manager.beginTransaction()
        if (fragment != null) {
            // When no fragment carries the tag, nothing is removed or committed, and the method
            // returns null.
            ft.remove(fragment).commitAllowingStateLoss()
        }

        if (fragment != null && executePendingTransactions) {
            // Forces the queued removal to run now, so the fragment is already gone when this
            // returns.
            manager.executePendingTransactions()
        }
        return fragment
    }


    /**
     * 持有View的点击事件的rx流
     */
    class ViewClicksObservableOnSubscrib:ObservableOnSubscribe<Any>{
        /**
         * Set by subscribe; null before the first subscription.
         */
        var emitter: ObservableEmitter<Any>? = null
        override fun subscribe(e: ObservableEmitter<Any>) {
            emitter = e
        }

    }
}
