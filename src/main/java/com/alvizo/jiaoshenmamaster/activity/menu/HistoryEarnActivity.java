/*
 * Switches between paid and unpaid earnings, using a radio group as tabs over one fragment
 * container. Each fragment is created and added the first time its tab is picked, then only shown
 * on later picks, so a created fragment is hidden rather than rebuilt. hideFragment must run first
 * in every switch, because it opens the transaction that replaceFragment then fills and commits.
 */
package com.alvizo.jiaoshenmamaster.activity.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvizo.jiaoshenmamaster.R;
import com.alvizo.jiaoshenmamaster.base.BaseActivity;
import com.alvizo.jiaoshenmamaster.fragment.PayFragment;
import com.alvizo.jiaoshenmamaster.fragment.UnPayFragment;

public class HistoryEarnActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup payRg;

    private FragmentManager fragmentManager;

    /**
     * Shared between hideFragment, which begins it, and replaceFragment, which adds or shows a
     * fragment on it and commits it; each transaction is used for one switch only.
     */
    private FragmentTransaction fragmentTransaction;
    private PayFragment payfragment;
    private UnPayFragment unPayFragment;

    private ImageView back;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_historyearn);
    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.historyearn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payRg = (RadioGroup) findViewById(R.id.historyearn_rg);
        payRg.setOnCheckedChangeListener(this);

        // The support fragment manager is kept for hideFragment, which starts every transaction
        // from it.
        fragmentManager = getSupportFragmentManager();

        // 默认显示已支付收益
        RadioButton rb = (RadioButton) findViewById(R.id.pay_historyearn_rl);
        // If the button was not already checked, this goes through onCheckedChanged and creates
        // the paid fragment as the first visible tab.
        rb.setChecked(true);


    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    /**
     * 当RadioGroup中的某个Radio的选中状态发生改变时触发此方法
     *
     * @param group RadioGroup
     * @param checkedId 当前选中的RadioButton的id
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Each case passes the current field, which is still null until that fragment has been
        // created once.
        switch (checkedId) {

            case R.id.pay_historyearn_rl:
                // 显示已支付收益
                replaceFragment(payfragment);
                break;
            case R.id.unpay_historyearn_rl:
                // 显示未支付收益
                replaceFragment(unPayFragment);
                break;

        }
    }

    /**
     * 替换Fragment 用以显示当前点击的Tab信息 隐藏Fragment的操作细节：
     * 当第一次显示某个Fragment时，因为对应的Fragment对象为null , 就new一个出来并添加到FragmentManager中；
     * 但如果当前的Fragment已经被new过了，则在FragmentManager中找到了这个Fragment，
     * 所以只需要显示出来
     * 如果不加以判断， FragmentManager会填充多个相同的Fragment
     *
     * @param fragment
     */
    public void replaceFragment(Fragment fragment) {

        // 在进行fragment转换时，首先隐藏掉所有的fragment
        hideFragment();

        // A null argument means the fragment has never been created, so a new one is stored in its
        // field and added to the container.
        if (fragment == null) {
            if (fragment == payfragment) {
                payfragment = new PayFragment();
                fragmentTransaction
                        .add(R.id.historyearn_fragment, payfragment);
            } else {
                unPayFragment = new UnPayFragment();
                fragmentTransaction.add(R.id.historyearn_fragment, unPayFragment);
            }
        } else {
            // An existing fragment stays in the manager and was just hidden with the other one, so
            // showing it is enough.
            fragmentTransaction.show(fragment);
        }

        // Committing completes the single transaction that hides both fragments and adds or shows
        // the chosen one.
        fragmentTransaction.commit();

    }

    private void hideFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();

        if (payfragment != null) {
            fragmentTransaction.hide(payfragment);
        }

        if (unPayFragment != null) {
            fragmentTransaction.hide(unPayFragment);
        }
    }


}
