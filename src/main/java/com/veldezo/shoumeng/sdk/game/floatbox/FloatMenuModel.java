/*
 * Builds the floating menu's cells from an ordered list of item types and animates them in or out
 * as a group. Each type maps to a label, an icon name and, for ITEM_MESSAGE only, a red-dot icon.
 * The constructor fills that table before creating the cells, and each cell's click is forwarded
 * to the ItemClickListener with its type. The show and hide methods start one animation per cell
 * and report completion through the show or hide finish listener. showRedPoint and hideRedPoint
 * swap the message cell's icon.
 */
package com.veldezo.shoumeng.sdk.game.floatbox;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.veldezo.shoumeng.sdk.game.SdkLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatMenuModel {

    private static FloatMenuModel instance = null;

    /**
     * A single flag for the message cell, so hideRedPoint swaps the icon back only after
     * showRedPoint has set it.
     */
    private boolean redPointShown;

    /**
     * The type list as passed in; its order matches menuItems, so indexOf maps a type to its cell.
     */
    private List<MenuItemType> items;
    private ItemClickListener itemClickListener;

    private AnimationFinishListener hideFinishListener = null, showFinishListener = null;
    private List<FloatMenuItem> menuItems = null;

    /**
     * Per type: index 0 is the label, 1 the icon name, 2 the red-dot icon name (ITEM_MESSAGE
     * only).
     */
    private Map<MenuItemType, List<String>> map;

    public static enum MenuItemType {
        // 论坛
        ITEM_BBS,
        // 用户中心
        ITEM_USERCENTER,
        // 游戏专区
        ITEM_GAMESAREA,
        // 用户消息
        ITEM_USERMESSAGES,
        // 充值
        ITEM_PAYMENT,

        ITEM_GIFT, // 礼包

        ITEM_RECOMMEND, // 推荐

        ITEM_CUSTOM_SERVICE,

        ITEM_HELP_CENTER,

        ITEM_MESSAGE
    }

    /**
     * The base length of every animation is 500 ms. ITEM_DELAY adds a per-cell stagger and is zero
     * here, and shown cells end at 75% opacity.
     */
    private static final int ANIMATION_DURATION = 500;
    private static final int ITEM_DELAY = 0;
    private static final float MAX_ALPHA = 0.75f;

    /**
     * initItemData must run first because initMenuItems reads the table; items is stored only
     * afterwards. Every enum value has a table entry, so any list of types can be built.
     */
    public FloatMenuModel(Context context, List<MenuItemType> items) {
        initItemData();
        initMenuItems(context, items);
        this.items = items;
    }

    private void initItemData() {
        map = new HashMap<FloatMenuModel.MenuItemType, List<String>>();

        // 论坛
        List<String> data_bbs = new ArrayList<String>();
        data_bbs.add("论坛");
        data_bbs.add("floatview_Forum.png");
        map.put(MenuItemType.ITEM_BBS, data_bbs);

        // 用户中心
        List<String> data_uc = new ArrayList<String>();
        data_uc.add("用户");
        data_uc.add("floatview_user.png");
        map.put(MenuItemType.ITEM_USERCENTER, data_uc);

        // 游戏专区
        List<String> data_gs = new ArrayList<String>();
        data_gs.add("礼包");
        data_gs.add("floatview_gift.png");
        map.put(MenuItemType.ITEM_GAMESAREA, data_gs);

        // 用户消息
        List<String> data_us = new ArrayList<String>();
        data_us.add("消息");
        data_us.add("floatview_message.png");
        map.put(MenuItemType.ITEM_USERMESSAGES, data_us);

        List<String> data_gift = new ArrayList<String>();
        data_gift.add("礼包");
        data_gift.add("floatview_gift.png");
        map.put(MenuItemType.ITEM_GIFT, data_gift);

        List<String> data_cs = new ArrayList<String>();
        data_cs.add("客服");
        data_cs.add("floatview_service.png");
        map.put(MenuItemType.ITEM_CUSTOM_SERVICE, data_cs);

        List<String> data_pm = new ArrayList<String>();
        data_pm.add("充值");
        data_pm.add("sm_Mall.png");
        map.put(MenuItemType.ITEM_PAYMENT, data_pm);

        List<String> data_rem = new ArrayList<String>();
        data_rem.add("推荐");
        data_rem.add("floatview_message.png");
        map.put(MenuItemType.ITEM_RECOMMEND, data_rem);

        List<String> data_mes = new ArrayList<String>();
        data_mes.add("消息");
        data_mes.add("floatview_message.png");
        data_mes.add("floatview_message_redpoint.png");
        map.put(MenuItemType.ITEM_MESSAGE, data_mes);

        List<String> data_hp = new ArrayList<String>();
        data_hp.add("帮助");
        data_hp.add("floatview_service.png");
        map.put(MenuItemType.ITEM_HELP_CENTER, data_hp);
    }

    /**
     * One cell per entry, in list order; a type listed twice gets two cells. The item captured in
     * each click closure makes every cell report its own type.
     */
    private void initMenuItems(Context context, List<MenuItemType> items) {
        menuItems = new ArrayList<FloatMenuItem>();
        for (int i = 0; i < items.size(); i++) {
            final MenuItemType item = items.get(i);
            FloatMenuItem menuItem = new FloatMenuItem(context);
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
            menuItem.setText(map.get(item).get(0));
            menuItem.setIcon(map.get(item).get(1));
            menuItems.add(menuItem);
        }
    }

    public List<FloatMenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * Also makes the view VISIBLE, undoing the GONE applied after a hide. The offset argument is
     * the starting x translation in pixels; the cell moves to its laid-out position while fading
     * from 0 to MAX_ALPHA, and fill-after keeps that end state.
     */
    private Animation createShowAnimation(View view, int toX, long duration) {
        view.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation transformation = new TranslateAnimation(toX, 0, 0, 0);
        transformation.setInterpolator(new DecelerateInterpolator(5));
        animationSet.addAnimation(transformation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, MAX_ALPHA);
        alphaAnimation.setInterpolator(new DecelerateInterpolator(5));
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(duration);
        return animationSet;
    }

    /**
     * The reverse of the show animation: from the laid-out position to the offset, fading from
     * MAX_ALPHA to 0. GONE is applied only later, in notifyHideFinished.
     */
    private Animation createHideAnimation(View view, int toX, long duration) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation transformation = new TranslateAnimation(0, toX, 0, 0);
        transformation.setInterpolator(new DecelerateInterpolator(5));
        animationSet.addAnimation(transformation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(MAX_ALPHA, 0);
        alphaAnimation.setInterpolator(new DecelerateInterpolator(5));
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(duration);
        return animationSet;
    }

    private void notifyShowFinished() {
        if (menuItems == null) {
            return;
        }
        if (showFinishListener != null) {
            showFinishListener.onAnimationFinish();
        }
    }

    /**
     * Every cell is set GONE before the listener is told, so the faded cells no longer take space
     * or clicks.
     */
    private void notifyHideFinished() {
        if (menuItems == null) {
            return;
        }
        for (FloatMenuItem floatMenuItem : menuItems) {
            floatMenuItem.setVisibility(View.GONE);
        }
        if (hideFinishListener != null) {
            hideFinishListener.onAnimationFinish();
        }
    }

    /**
     * Cell i starts (i+1) widths to the left, so later cells travel farther: with item_width 100
     * and three cells the starts are -100, -200 and -300 px. Only the last cell's animation gets a
     * listener, so the show callback fires once per call; with no cells, nothing is notified.
     */
    public void showFromLeft(int item_width) {
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                FloatMenuItem item = menuItems.get(i);
                Animation animation = createShowAnimation(item, -item_width * (i + 1),
                        ANIMATION_DURATION + (menuItems.size() - i) * ITEM_DELAY);
                item.startAnimation(animation);
                if (i == menuItems.size() - 1) {
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            notifyShowFinished();
                        }
                    });
                }
            }
        }
    }

    /**
     * Mirror of showFromLeft: cell i starts (size - i) widths to the right, so three cells at
     * width 100 start at 300, 200 and 100 px and the last cell moves least.
     */
    public void showFromRight(int item_width) {
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                FloatMenuItem item = menuItems.get(i);
                Animation animation = createShowAnimation(item, item_width * (menuItems.size() - i),
                        ANIMATION_DURATION + i * ITEM_DELAY);
                item.startAnimation(animation);
                if (i == menuItems.size() - 1) {
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            notifyShowFinished();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends cell i (size - i) widths to the right while fading it out; three cells at width 100
     * end at 300, 200 and 100 px. Every cell runs ANIMATION_DURATION, and the last cell's end
     * triggers notifyHideFinished.
     */
    public void hideToRight(int item_width) {
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                FloatMenuItem item = menuItems.get(i);
                Animation animation = createHideAnimation(item, item_width * (menuItems.size() - i),
                        ANIMATION_DURATION);
                item.startAnimation(animation);
                if (i == menuItems.size() - 1) {
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            notifyHideFinished();
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends cell i (i+1) widths to the left, the same offsets showFromLeft starts from.
     */
    public void hideToLeft(int item_width) {
        if (menuItems != null) {
            for (int i = 0; i < menuItems.size(); i++) {
                FloatMenuItem item = menuItems.get(i);
                Animation animation = createHideAnimation(item, -item_width * (i + 1),
                        ANIMATION_DURATION);
                item.startAnimation(animation);
                if (i == menuItems.size() - 1) {
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            notifyHideFinished();
                        }
                    });
                }
            }
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(MenuItemType item);
    }

    public interface AnimationFinishListener {
        void onAnimationFinish();
    }

    public void setHideFinishListener(AnimationFinishListener hideListener) {
        this.hideFinishListener = hideListener;
    }

    public void setShowFinishListener(AnimationFinishListener showListener) {
        this.showFinishListener = showListener;
    }

    /**
     * Only ITEM_MESSAGE reacts, switching its cell to the red-dot icon. indexOf picks the first
     * matching cell. If the type is not in the list, the index is -1, get throws, and the
     * exception is logged rather than passed on.
     */
    public void showRedPoint(MenuItemType item) {
        try {
            int index = items.indexOf(item);
            switch (item) {
                case ITEM_MESSAGE:
                    redPointShown = true;
                    FloatMenuItem menuItem = menuItems.get(index);
                    menuItem.setIcon(map.get(item).get(2));
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            SdkLog.logException(e);
        }
    }

    /**
     * Restores the normal icon only while the flag is set, so repeated calls change nothing; other
     * types are ignored.
     */
    public void hideRedPoint(MenuItemType item) {
        try {
            int index = items.indexOf(item);
            switch (item) {
                case ITEM_MESSAGE:
                    if (redPointShown) {
                        redPointShown = false;
                        FloatMenuItem menuItem = menuItems.get(index);
                        menuItem.setIcon(map.get(item).get(1));
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            SdkLog.logException(e);
        }
    }

}
