/*
 * Shows and hides a sliding participant panel and keeps it in step with the meeting state held by
 * MeetingManager. showPanel slides the content layer left by 45% of its width while the right menu
 * slides in. It also wires the panel's controls to the listener given at construction and builds
 * the list from a snapshot of the users. hidePanel reverses the slide and drops the list. While
 * the panel is visible, addUser and removeUser edit that list and refresh the header, and
 * updateButtons enables the moderator and share buttons by authority checks like those
 * onRoleRequest uses to send a role request. The show, hide and list-editing methods are
 * synchronized on the panel.
 */
package com.BriteTor.tommsframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class UserListPanel
{
    private Activity activity = null;
    
    private View.OnClickListener clickListener = null;
    
    /**
     * The right-hand container of the list, looked up again on each showPanel.
     */
    FrameLayout rightMenuLayout;
    private LinearLayout contentLayout = null;

    /**
     * True between showPanel and hidePanel. It makes repeated calls to either one a no-op and
     * gates addUser and removeUser.
     */
    private boolean visible = false;

    public synchronized boolean isVisible()
    {
        return this.visible;
    }

    public synchronized void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    private UserListAdapter adapter = null;
    
    /**
     * The adapter's backing list; null while the panel is hidden.
     */
    private ArrayList<UserInfo2> users = null;

    public UserListPanel(Activity activity, View.OnClickListener clickListener)
    {
        this.activity = activity;
        
        this.clickListener = clickListener;
    }

    /**
     * Builds a fresh snapshot: the local user first, only when canSpeak(0) allows, then every
     * entry of usersById, copied while holding that map's lock so it cannot change mid-copy. The
     * list is not re-read later; changes reach it only through addUser and removeUser.
     */
    private synchronized void populateUserList()
    {
        this.users = new ArrayList<UserInfo2>();

        if (MeetingManager.getInstance().canSpeak(0))
        {
        	this.users.add(MeetingManager.getInstance().sessionInfo.myInfo);
        }

        synchronized (MeetingManager.getInstance().usersById)
        {
            this.users.addAll(MeetingManager.getInstance().usersById.values());
        }

        // A new adapter replaces any earlier one each time the panel is shown.
        this.adapter = new UserListAdapter(this.activity, R.layout.main_user_list_item, this.users);

        ListView lv = (ListView) this.activity.findViewById(R.id.main_userlist);

        (lv).setAdapter(this.adapter);
    }
    
    /**
     * The width passed to the last showPanel, reused by hidePanel to restore the content layer's
     * width.
     */
    private int panelWidth;

    /**
     * Opens the panel once; a second call while visible does nothing. Id names the content layer
     * to push aside. With hide true that layer is simply made GONE and no animation runs;
     * otherwise the layer is fixed to width and animated.
     */
    public synchronized void showPanel(int width,final boolean hide,int Id)
    {
    	
        if (!this.visible)
        {

            this.visible = true;
            panelWidth = width;
            // How far the content layer ends up shifted: 45% of the width, so a width of 1000
            // gives a margin of 450.
            final int margin = (int)(panelWidth * 0.45);

            final FrameLayout layer = (FrameLayout) this.activity.findViewById(Id);
            rightMenuLayout = (FrameLayout) this.activity.findViewById(R.id.right_menu_user_list_layout);
            rightMenuLayout.setVisibility(View.VISIBLE);
            
            if ("".equalsIgnoreCase("examplecustomer"))
            {
            	this.activity.findViewById(R.id.main_userlist_change_to_doc).setVisibility(View.GONE);
            	this.activity.findViewById(R.id.main_userlist_title_space).setVisibility(View.VISIBLE);
            	
            	LinearLayout.LayoutParams usertitlelp = new LinearLayout.LayoutParams(-2,-2);
            	usertitlelp.setMargins(14, 0, 0, 0);
            	
            	((TextView)this.activity.findViewById(R.id.main_userlist_title)).setLayoutParams(usertitlelp);
            	
                final ImageButton btnUserListClose = (ImageButton) this.activity.findViewById(R.id.btnUserListClose);
            	usertitlelp.setMargins(0, 0, 14, 0);
            	btnUserListClose.setLayoutParams(usertitlelp);
            }
            if (hide) {
            	layer.setVisibility(View.GONE);
            } else {
	            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layer.getLayoutParams();
	            params.width = panelWidth;
	
	            layer.setLayoutParams(params);
	
	
	            // Slides the layer left by 45% of its own width, which equals margin because the
	            // layer was just set to panelWidth. When it ends, the layout is moved to match:
	            // right gravity with a 450 right margin puts the left edge at -450 in a 1000-wide
	            // parent, where the animation stopped, so the view does not jump back.
	            TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, - 0.45f,
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
	                animation.setDuration(300);
	                animation.setAnimationListener(new Animation.AnimationListener() {
	
	                    @Override
	                    public void onAnimationStart(Animation animation) {
	
	                    }
	
	                    @Override
	                    public void onAnimationRepeat(Animation animation) {
	
	                    }
	
	                    @Override
	                    public void onAnimationEnd(Animation animation) {
	                        if (!hide) {
		                        params.rightMargin = margin;
		                        params.gravity = Gravity.RIGHT;
			                    layer.setLayoutParams(params);
			                    
				                layer.requestLayout();
	
	                        } else {
	                        	layer.setVisibility(View.GONE);
	                        }
	
	                        layer.clearAnimation();
	                    }
	                });
	
	            // The right menu starts 45% of its width to the right and slides into place over
	            // the same 300 ms as the layer.
	            TranslateAnimation animation2 = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.45f,
                        Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f);
                animation2.setDuration(300);
                animation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rightMenuLayout.clearAnimation();
                    }
                });
	
                rightMenuLayout.startAnimation(animation2);
	            layer.startAnimation(animation);
            
            }

            // button add.
            Button button_m = (Button) this.activity.findViewById(R.id.main_userlist_btn_moderator);
            // All four controls share the constructor's listener and are rewired on every opening.
            button_m.setOnClickListener(this.clickListener);
            Button button_s = (Button) this.activity.findViewById(R.id.main_userlist_btn_share);
            button_s.setOnClickListener(this.clickListener);
            
            TextView changeBtn = (TextView)this.activity.findViewById(R.id.main_userlist_change_to_doc);
            changeBtn.setOnClickListener(this.clickListener);
            

            ImageButton btnClose = (ImageButton) this.activity.findViewById(R.id.btnUserListClose);
            btnClose.setOnClickListener(this.clickListener);

            // The list is built only after visible is set, so addUser and removeUser act on it
            // from here on.
            this.populateUserList();
            updateHeaderText();
        }
    }
    
    /**
     * Closes the panel once; a second call while hidden does nothing. It always works on
     * content_view_layer, not on the Id given to showPanel.
     */
    public synchronized void hidePanel()
    {
        if (this.visible)
        {
            this.visible = false;
            
            final FrameLayout contentLayer = (FrameLayout) this.activity.findViewById(R.id.content_view_layer);

            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayer.getLayoutParams();
            params.width = panelWidth;
            contentLayer.setLayoutParams(params);
            // The margins are zeroed at once, so the layout is back in place before the animation
            // starts. The animation then runs from 45% left to zero, so the layer appears to slide
            // back.
            params.rightMargin = 0;
            params.leftMargin = 0;
            contentLayer.setLayoutParams(params);


            contentLayer.requestLayout();

            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -0.45f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                animation.setDuration(300);
                animation.setAnimationListener(new Animation.AnimationListener() {

                   @Override
                    public void onAnimationStart(Animation animation) {
                      

                    }

                    @Override
                   public void onAnimationRepeat(Animation animation) {

                   }

                   @Override
                    public void onAnimationEnd(Animation animation) {
                        contentLayer.clearAnimation();
                    }
                });

            // The right menu slides out by 45% of its width and is made GONE only when that
            // animation ends.
            final FrameLayout rightMenu = (FrameLayout) activity.findViewById(R.id.right_menu_user_list_layout);

            TranslateAnimation animation2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.45f,
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

                animation2.setDuration(300);
                animation2.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rightMenu.clearAnimation();

                        rightMenu.setVisibility(View.GONE);
                    }
                });



            contentLayer.startAnimation(animation);
            rightMenu.startAnimation(animation2);

            // With no adapter, refreshList, addUser and removeUser do nothing to the list until
            // the panel is shown again.
            this.adapter = null;
            this.users = null;
        }
    }

    /**
     * Redraws the rows from the current list; does nothing while hidden.
     */
    public synchronized void refreshList()
    {
        if (this.adapter != null)
        {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes the list, then shows the names for the moderator and presenter codes, then
     * re-evaluates the role buttons. Each text view is skipped if the layout lacks it.
     */
    public void updateHeaderText()
    {

        this.refreshList();

        TextView textView = (TextView)this.activity.findViewById(R.id.main_userlist_tv_moderator);
        if (null != textView)
		{
		    textView.setText(MeetingManager.getInstance().getUserName(MeetingManager.getInstance().getModeratorCode()));
		}

        textView = (TextView)this.activity.findViewById(R.id.main_userlist_tv_share);
        if (null != textView)
		{
		    textView.setText(MeetingManager.getInstance().getUserName(MeetingManager.getInstance().getPresenterCode()));
		}
        
        updateButtons();
    }

    /**
     * A join toast is shown for anyone but the local user, even while hidden; the list itself
     * changes only while visible. There is no duplicate check here, so adding a user already
     * listed shows them twice.
     */
    public synchronized void addUser(UserInfo2 u)
    {
    	if (u.getUserCode() != MeetingManager.getInstance().getMyUserCode()) {
    		String msg = MeetingManager.getInstance().getStringResFormat(R.string.ids_app_0301, new Object[]{u.getDisplayName()});
    		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    	}
        if (this.isVisible() && this.adapter != null)
        {
            this.adapter.add(u);

            this.updateHeaderText();
        }
    }

    /**
     * Removal goes through the adapter, which edits the shared backing list. While hidden the call
     * has no effect, and the next showPanel rebuilds the list from usersById.
     */
    public synchronized void removeUser(UserInfo2 u)
    {
        if (this.isVisible() && this.adapter != null)
        {
            this.adapter.remove(u);

            this.updateHeaderText();
        }
    }

    /**
     * Renders one participant per row from the same list the panel holds, so a position indexes
     * that list directly.
     */
    private class UserListAdapter extends ArrayAdapter<UserInfo2>
    {
        private ArrayList<UserInfo2> items;

        private int itemLayout = 0;

        public UserListAdapter(Context context, int textViewResourceId, ArrayList<UserInfo2> items)
        {
            super(context, textViewResourceId, items);

            this.items = items;

            this.itemLayout = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View v = convertView;

            // A row is inflated only when there is no view to recycle. A recycled row has every
            // icon set again below, so nothing carries over from its previous user.
            if (v == null)
            {
                LayoutInflater vi = (LayoutInflater) UserListPanel.this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(this.itemLayout, null);

                if (v == null)
                {
                    return null;
                }
            }

            UserInfo2 item = this.items.get(position);

            if (item != null)
            {
                ImageView permission = (ImageView) v.findViewById(R.id.main_user_list_item_permition);

                // Role icon priority is moderator, then presenter, then app type 1 or 2, then app
                // type 3, then the default. A user who is both moderator and presenter gets the
                // host icon.
                if (item.getUserCode() == MeetingManager.getInstance().getModeratorCode())
                    permission.setImageResource(R.drawable.userlist_item1_host);
                else if (item.getUserCode() == MeetingManager.getInstance().getPresenterCode()) {
                    permission.setImageResource(R.drawable.userlist_item1_present);
                } else if (item.getAppType() == 1 || item.getAppType() == 2)
                    permission.setImageResource(R.drawable.userlist_item1_mobile);
                else if (item.getAppType() == 3){
                        permission.setImageResource(R.drawable.userlist_item1_external);
                } else
                    permission.setImageResource(R.drawable.userlist_item1_user);

                TextView name = (TextView) v.findViewById(R.id.main_user_list_item_name);
                if (null != name)
                    name.setText(item.getDisplayName());

                // The video and mic icons follow isVisible. For a visible user the mic shows the
                // normal image when isShareControlEnabled is true for them. Otherwise it shows
                // mute when isActive is true and normal when it is not.
                ImageView videoImg = (ImageView) v.findViewById(R.id.main_user_list_item_video);
                if (!item.isVisible())
                    videoImg.setImageResource(R.drawable.userlist_item3_disable);
                else
                    videoImg.setImageResource(R.drawable.userlist_item3_normal);

                ImageView audioImg = (ImageView) v.findViewById(R.id.main_user_list_item_mic);
                if (!item.isVisible())
                    audioImg.setImageResource(R.drawable.userlist_item4_none);
                else
                {
                    if (MeetingManager.getInstance().isShareControlEnabled(item.getUserCode()))
                    {
                    	audioImg.setImageResource(R.drawable.userlist_item4_normal);
                    }
                    else
                    {
                        if (item.isActive())
                            audioImg.setImageResource(R.drawable.userlist_item4_mute);
                        else
                            audioImg.setImageResource(R.drawable.userlist_item4_normal);
                    }
                }
            }

            return v;
        }
    }
    
    /**
     * Handles button index 1 (moderator) and 2 (share); other values do nothing. A request is
     * possible only when the local user lacks that role and can speak or send video.
     */
    public void onRoleRequest(byte btnIndex)
	{
		if (btnIndex == 1)
		{
			// moderator
			if (!MeetingManager.getInstance().isModerator(0) && (MeetingManager.getInstance().canSpeak(0) || MeetingManager.getInstance().canVideo(0)))
			{
				// With free authority or the camera on air, the request goes straight out with the
				// local user code. Otherwise, if supremacy is enabled and held by someone, a
				// dialog names the holder. If neither applies, nothing happens.
				if (MeetingManager.getInstance().isFreeAuthority() || MeetingManager.getInstance().isCamOnAir(0))
				{
					MeetingManager.getInstance().sendAuthorityRequest(MeetingManager.getInstance().getMyUserCode(), btnIndex);
				}
				else if (MeetingManager.getInstance().sessionInfo.supremacyEnabled && MeetingManager.getInstance().getSupremacyCode() != 0)
				{
					
					String msg = MeetingManager.getInstance().getStringResFormat(R.string.ids_app_0304, new Object[]{MeetingManager.getInstance().getUserName(MeetingManager.getInstance().getSupremacyCode())});

					new AlertDialog.Builder(this.activity)
							.setMessage(msg)
							.setPositiveButton(MeetingManager.getInstance().getStringRes(R.string.ids_app_ok), new DialogInterface.OnClickListener() {
								
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    // The holder is read again at click time, so the permission
                                    // call goes to whoever holds supremacy then, with 1 for
                                    // moderator.
                                    long mSupremacyCode = MeetingManager.getInstance().getSupremacyCode();
                                    MeetingManager.getInstance().sendCallPermission(mSupremacyCode, (byte) 1);
                                    
                                }
                            })
                            .setNegativeButton(MeetingManager.getInstance().getStringRes(R.string.ids_app_cancel), new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which){

                                }
                            }).show();

				}
			}
		
		}
		else if (btnIndex == 2)
		{
			// share
			if (!MeetingManager.getInstance().isPresenter(0) && (MeetingManager.getInstance().canSpeak(0) || MeetingManager.getInstance().canVideo(0)))
			{
				// For sharing, being moderator also allows a direct request.
				if (MeetingManager.getInstance().isFreeAuthority() || MeetingManager.getInstance().isCamOnAir(0) || MeetingManager.getInstance().isModerator(0))
				{
					MeetingManager.getInstance().sendAuthorityRequest(MeetingManager.getInstance().getMyUserCode(), btnIndex);
				}
				else if (MeetingManager.getInstance().sessionInfo.supremacyEnabled && MeetingManager.getInstance().getSupremacyCode() != 0)
				{
					
					String msg = MeetingManager.getInstance().getStringResFormat(R.string.ids_app_0314, new Object[]{MeetingManager.getInstance().getUserName(MeetingManager.getInstance().getSupremacyCode())});

					new AlertDialog.Builder(this.activity)
							.setMessage(msg)
							.setPositiveButton(MeetingManager.getInstance().getStringRes(R.string.ids_app_ok), new DialogInterface.OnClickListener() {
								
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                	// Same as the moderator dialog, but the permission call
                                	// carries 2 for share.
                                	long mSupremacyCode = MeetingManager.getInstance().getSupremacyCode();
                                    MeetingManager.getInstance().sendCallPermission(mSupremacyCode, (byte) 2);
                                }
                            })
                            .setNegativeButton(MeetingManager.getInstance().getStringRes(R.string.ids_app_cancel), new DialogInterface.OnClickListener() {
                                
                                @Override
                                public void onClick(DialogInterface dialog, int which){

                                }
                            }).show();
				}
				
			}
		}
	}
    
    /**
     * An enabled button gets blue text and a disabled one gray; a missing button is ignored.
     */
    private void setShareButtonEnabled(boolean enable)
	{
		Button b = (Button)this.activity.findViewById(R.id.main_userlist_btn_share);
		
		if (null != b)
		{
			b.setEnabled(enable);
			
			if (enable)
				b.setTextColor(MeetingManager.getInstance().getResources().getColor(R.color.font_blue_bar_color));
			else
				b.setTextColor(MeetingManager.getInstance().getResources().getColor(R.color.font_gray_bar_color));
		}
	}
	
	private void setModeratorButtonEnabled(boolean enable)
	{
		Button b = (Button)this.activity.findViewById(R.id.main_userlist_btn_moderator);
		
		if (null != b)
		{
			b.setEnabled(enable);
			
			if (enable)
				b.setTextColor(MeetingManager.getInstance().getResources().getColor(R.color.font_blue_bar_color));
			else
				b.setTextColor(MeetingManager.getInstance().getResources().getColor(R.color.font_gray_bar_color));
		}
	}
    
    /**
     * Both buttons are disabled when isChatEnabled(0) is true or the local user code is 0.
     * Otherwise each is disabled for a role the user already holds. It is enabled when free
     * authority, the camera being on air, or an enabled and held supremacy applies.
     */
    public void updateButtons()
	{
	    boolean isFreeAuth = MeetingManager.getInstance().isFreeAuthority();
	    
	    if (!MeetingManager.getInstance().isChatEnabled(0) && MeetingManager.getInstance().getMyUserCode() != 0)
		{
			if (MeetingManager.getInstance().isModerator(0))
			{
				this.setModeratorButtonEnabled(false);
			}
			else
			{
				// The moderator button checks getSupremacyCode here, as the share button below
				// does.
				if (isFreeAuth || MeetingManager.getInstance().isCamOnAir(0))
					this.setModeratorButtonEnabled(true);
				else if (MeetingManager.getInstance().sessionInfo.supremacyEnabled && (MeetingManager.getInstance().getSupremacyCode() != 0))
					this.setModeratorButtonEnabled(true);
				else
					this.setModeratorButtonEnabled(false);
				
			}
			
			if (MeetingManager.getInstance().isPresenter(0))
			{
				this.setShareButtonEnabled(false);
			}
			else
			{
				if (isFreeAuth || MeetingManager.getInstance().isCamOnAir(0))
					this.setShareButtonEnabled(true);
				else if (MeetingManager.getInstance().sessionInfo.supremacyEnabled && (MeetingManager.getInstance().getSupremacyCode() != 0))
					this.setShareButtonEnabled(true);
				else
					this.setShareButtonEnabled(false);
				
			}
		}
		else
		{
			this.setModeratorButtonEnabled(false);
			this.setShareButtonEnabled(false);
		}
		
		
	}
    
    
}
