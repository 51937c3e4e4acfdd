/*
 * Keeps one fragment per bottom tab of MainActivity in a single shared factory and switches
 * between them inside the R.id.realcontent container. getInstance rebinds the factory to the
 * current activity and its fragment manager, and it must be called before createFragment.
 * createFragment posts a transaction to the main-thread handler that hides every existing tab,
 * then adds the chosen tab on first use or shows it afterwards. attachFragment re-links existing
 * fragments by type, destroyFragment drops every reference, and the last two methods forward calls
 * to the message and focus tabs when those exist.
 */
package com.zenvoro.kkh.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.focus.new2.view.DynamicFragment;
import com.zenvoro.kkh.home.NewHomeFragment;
import com.zenvoro.kkh.message.MainMessageFragment;
import com.zenvoro.kkh.person.view.PersonFragment;
import com.zenvoro.kkh.utils.PreferenceUtils;

public class MainFragmentFactory {

    private Fragment mTab01;
    private Fragment mTab02;
    private Fragment mTab03;
    private Fragment mTab04;
    private Fragment mTab05;
    /**
     * A single eager instance, so tab fragments and the bound activity stay in it across
     * activities until destroyFragment clears them.
     */
    private static MainFragmentFactory instance = new MainFragmentFactory();
    private MainActivity mainActivity;
    /**
     * Static and replaced on every getInstance call; destroyFragment sets it to null, which the
     * posted task checks before it builds a transaction.
     */
    static FragmentManager fm1 = null;
    /**
     * These indices select the branches in createFragment and getFragment. createFragment has no
     * case for TAB_PUBLISH, so passing it only hides the other tabs.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_FOCUS = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_PERSON = 3;
    public static final int TAB_PUBLISH = 4;

    /**
     * Each call overwrites the bound activity and fragment manager with those of the caller.
     */
    public static MainFragmentFactory getInstance(MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
        fm1 = mainActivity.getSupportFragmentManager();
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void createFragment(int tabIndex) {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        if (Build.VERSION.SDK_INT >= 17) {
            if (instance.mainActivity == null || instance.mainActivity.isDestroyed() || instance.mainActivity.isFinishing()) {
                return;
            }
        } else {
            if (instance.mainActivity == null || instance.mainActivity.isFinishing()) {
                return;
            }
        }

        // The transaction is built later on the main looper. The activity may be destroyed in
        // between, so the liveness check is repeated before commit, and the fm1 null check covers
        // a destroyFragment call made in the meantime.
        KKHApplicationLike.getMainThreadHandler().post(() -> {
            if (fm1 == null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fm1.beginTransaction();
            // Hiding every existing tab first leaves only the selected one visible in the
            // container.
            hideFragment(fragmentTransaction);
            switch (tabIndex) {
                case TAB_HOME://首页
                    // A tab's fragment is created and added with its tag on first selection; later
                    // selections only show it again.
                    if (mTab01 == null) {
                        mTab01 = new NewHomeFragment();
                        fragmentTransaction.add(R.id.realcontent, mTab01, "HomeFragment");
                    } else {
                        fragmentTransaction.show(mTab01);
                    }
                    break;
                case TAB_FOCUS://关注
                    if (mTab02 == null) {
                        mTab02 = new DynamicFragment();
                        fragmentTransaction.add(R.id.realcontent, mTab02, "FocusFragment");
                    } else {
                        fragmentTransaction.show(mTab02);
                        // When the go-to-square flag is set, the existing DynamicFragment switches
                        // to its inner tab 1 once and the flag is cleared; a newly created
                        // DynamicFragment is not switched.
                        if (PreferenceUtils.getInstance().shouldGoToSquare()) {
                            ((DynamicFragment) mTab02).changeTab(1);
                            PreferenceUtils.getInstance().setGoToSquare(false);
                        }
                    }
                    break;
                case TAB_MESSAGE://消息
                    if (mTab03 == null) {
                        mTab03 = new MainMessageFragment();
                        fragmentTransaction.add(R.id.realcontent, mTab03, "MainMessageFragment");
                    } else {
                        fragmentTransaction.show(mTab03);
                    }
                    break;
                case TAB_PERSON://个人
                    if (mTab04 == null) {
                        mTab04 = new PersonFragment();
                        fragmentTransaction.add(R.id.realcontent, mTab04, "PersonFragment");
                    } else {
                        fragmentTransaction.show(mTab04);
                    }
                    break;
                default:
                    break;
            }
            if (Build.VERSION.SDK_INT >= 17) {
                if (instance.mainActivity != null && !instance.mainActivity.isDestroyed() && !instance.mainActivity.isFinishing()) {
                    // commitAllowingStateLoss lets a commit made after the activity saved its
                    // state go through instead of throwing, at the cost of that change possibly
                    // being absent when the state is restored.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else {

                if (instance.mainActivity != null && !instance.mainActivity.isFinishing()) {
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Hides every tab fragment that exists, including mTab05.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (mTab01 != null) {
            ft.hide(mTab01);
        }
        if (mTab02 != null) {
            ft.hide(mTab02);
        }
        if (mTab03 != null) {
            ft.hide(mTab03);
        }
        if (mTab04 != null) {
            ft.hide(mTab04);
        }
        if (mTab05 != null) {
            ft.hide(mTab05);
        }
    }

    /**
     * After this, the next createFragment call for any tab creates a new fragment, and the factory
     * no longer references the old activity.
     */
    public void destroyFragment() {
        if (mTab01 != null) {
            mTab01 = null;
        }
        if (mTab02 != null) {
            mTab02 = null;
        }
        if (mTab03 != null) {
            mTab03 = null;
        }
        if (mTab04 != null) {
            mTab04 = null;
        }
        if (mTab05 != null) {
            mTab05 = null;
        }
        mainActivity = null;
        fm1 = null;
    }

    /**
     * Returns null for a tab not yet created or for an unknown index.
     */
    public Fragment getFragment(int fragType) {
        switch (fragType) {
            case TAB_HOME:
                return mTab01;
            case TAB_FOCUS:
                return mTab02;
            case TAB_MESSAGE:
                return mTab03;
            case TAB_PERSON:
                return mTab04;
            case TAB_PUBLISH:
                return mTab05;
            default:
                return null;
        }
    }

    /**
     * Puts a fragment into its tab slot by class, so later createFragment calls show it instead of
     * adding a second instance; fragments of any other type are ignored.
     */
    public void attachFragment(Fragment fragment) {
        if (fragment instanceof NewHomeFragment) {
            mTab01 = fragment;
        } else if (fragment instanceof DynamicFragment) {
            mTab02 = fragment;
        } else if (fragment instanceof MainMessageFragment) {
            mTab03 = fragment;
        } else if (fragment instanceof PersonFragment) {
            mTab04 = fragment;
        }
    }

    public void setRedDotFormBroadcast() {
        if (mTab03 != null) {
            // mTab03 only ever receives a MainMessageFragment, from createFragment or
            // attachFragment, so this cast matches it.
            MainMessageFragment mMainMessageFragment = (MainMessageFragment) mTab03;
            mMainMessageFragment.setRedDot();
        }
    }

    public void removeDynamic(int momentID, int position) {
        if (mTab02 != null) {
            DynamicFragment dynamicFragment = (DynamicFragment) mTab02;
            // Forwards the removal to the focus tab; does nothing while that tab has not been
            // created.
            dynamicFragment.removeDynamic(momentID, position);
        }
    }
}
