/*
 * Pages through help topics. Each Issue becomes one page, titled by its name, holding an animated
 * expandable list of its questions through a new HelpInfoAdapter. Pages are plain views added to
 * the container in instantiateItem and removed in destroyItem.
 */
package com.jk.eastlending.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jk.eastlending.R;
import com.jk.eastlending.model.bean.help.Issue;
import com.jk.eastlending.view.AnimatedExpandableListView;

import java.util.List;

public class HelpCenterPagerAdapter extends PagerAdapter {
    private List<Issue> titles;

    public HelpCenterPagerAdapter(List<Issue> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getName();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so checking identity is enough to match a
        // page to its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.item_helpcenter, null);
        AnimatedExpandableListView list = (AnimatedExpandableListView) view.findViewById(R.id.elv);
        HelpInfoAdapter adapter = new HelpInfoAdapter(container.getContext(), titles.get(position).getQuestions());
        list.setAdapter(adapter);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Rotates the view about its centre over 300 ms. When expanded, the animation plays forward
     * from 180° to 0°; when collapsed, it reverses back to 180°.
     */
    private void rotateView(View view, boolean isExpanded) {
        com.nineoldandroids.view.ViewHelper.setPivotX(view, (float) (view.getWidth() / 2));
        com.nineoldandroids.view.ViewHelper.setPivotY(view, view.getHeight() / 2);
        com.nineoldandroids.animation.ObjectAnimator y = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "rotation", new float[]{180.0F, 0.0F});
        y.setDuration(300L);
        if (isExpanded) {
            y.start();
        } else {
            y.reverse();
        }
    }
}
