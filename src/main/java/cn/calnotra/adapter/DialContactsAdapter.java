/*
 * Backs the dial screen's contact suggestion list, where each row shows a contact with the part
 * that matched the typed query in red. The filter's worker step only records a new, non-empty
 * query; publishResults then scores every contact in LocalAllContactsCache against it on the UI
 * thread, keeps those scoring above zero, sorts them by score (highest first) and installs them as
 * the row list. getView reads the matchValue that this matching left on each contact to choose
 * what to highlight. The GetNewResultListenner must be set before any results are published,
 * because publishResults calls it without a null check.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.manager.LocalAllContactsCache;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.CheckNumberUtils;
import cn.calnotra.util.Contact;
import cn.calnotra.util.PhoneNumberUtils;
import cn.calnotra.util.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * @ClassName: DialContactsAdapter 
 * @Description: 拨号界面自动匹配adapter
 */
public class DialContactsAdapter extends BaseAdapter
{
	/**
	 * Used by View.inflate in getView to create row views.
	 */
	private Context ctx;
	/**
	 * Held by reference: the constructor keeps the caller's list, so setList's clear also empties
	 * that list, while setContacts swaps in a new one.
	 */
	private List<Contact> mList;//用来缓存数据
    private LayoutInflater mInflater;
    /**
     * Last query that performFiltering accepted; typing the same text again yields null results,
     * so the shown list is left as it is.
     */
    private String preQueryString="";
    
    public DialContactsAdapter(Context context, List<Contact> list)
    {
        this.ctx = context;
        mInflater = LayoutInflater.from(context);
        mList=list;
    }
    
    /**
     * 反转list中的内容
     */
    public void reverseList()
    {
    	// Reverses in place and does not notify; the caller must call notifyDataSetChanged for the
    	// list to redraw.
    	Collections.reverse(mList);
    }
    
    /**
     * 设置适配器里面的数据
     * @param list
     */
    public void setList(List<Contact> list)
    {
    	// Reuses the current list instance, so a caller holding it from getContacts sees the new
    	// rows.
    	if(mList==null)
    		mList = new ArrayList<Contact>();
    	else
    		mList.clear();
    	
    	// A null argument leaves the adapter empty rather than failing.
    	if(list!=null)
    		mList.addAll(list);
    	
    }

    public void add(Contact bean)
    {
    	// Neither add nor remove notifies the view; remove throws IndexOutOfBoundsException for an
    	// index outside the list.
    	mList.add(bean);
    }

    public void remove(int i)
    {
    	mList.remove(i);
    }

    public int getCount()
    {
    	// Zero when no list has been set, so an empty adapter is safe to show.
    	return mList==null?0:mList.size();
    }
    
    public Contact getItem(int position)
    {
        return mList.get(position);
    }

    public long getItemId(int position)
    {
        // The position serves as the id, so ids change whenever the list is refiltered or
        // reordered.
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // An out-of-range position returns the recycled view untouched, which may be null.
        if (position < 0 || position >= mList.size())
        {
            return convertView;
        }
        Contact contact = mList.get(position);

        if (convertView == null)
        {
        	convertView =  View.inflate(ctx, R.layout.adapter_dial_contacts, null);
        }

        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_number = ViewHolder.get(convertView, R.id.tv_number);
        TextView tv_pinyin = ViewHolder.get(convertView, R.id.tv_pinyin);
        TextView null_num = ViewHolder.get(convertView, R.id.null_num);
        ImageView iv_head = ViewHolder.get(convertView, R.id.iv_item_dial_adapter_head);
        TextView tv_call_details = ViewHolder.get(convertView, R.id.tv_item_dial_adapter_what);

        //搜索名称
        tv_name.setText(contact.getName());

        /*
         * default values
         */
        tv_pinyin.setText("");

        // A contact with no number shows its name in null_num and hides the name and number
        // fields; the else branch restores them because a recycled row may still have them hidden.
        if ((contact.getPhoneNum() == null) || (contact.getPhoneNum().length() == 0))
        {
            null_num.setVisibility(View.VISIBLE);
            null_num.setText(contact.getName());
            tv_name.setVisibility(View.GONE);
            tv_number.setVisibility(View.GONE);

            SimbaImageLoader.displayImage(iv_head, R.drawable.calling_default_head);
        }
        else
        {
            tv_name.setVisibility(View.VISIBLE);
            null_num.setVisibility(View.GONE);
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText(CheckNumberUtils.checkNumber(contact.getPhoneNum(), false));
            SimbaImageLoader.displayPhoneContactHeadImage(iv_head , contact);
        }
        /*
         * 在左边显示是什么电话
         */
        tv_call_details.setText(PhoneNumberUtils.whatNum(contact.getPhoneNum()));
        /*
         * 匹配部分标红显示，matchLevel 4为名称不连续拼写，1为号码
         */
        if ((contact.matchValue.nameIndex < 0)
                || (contact.matchValue.nameIndex > ((contact.matchValue.matchLevel == 1)
                        || ((contact.matchValue.matchLevel == 4) && (contact.matchValue.matchType != 1))
                        ? contact.getPhones().size() : contact.pingYinName.fullNamesString.size()) - 1))
        {
            // Reached when nameIndex is negative or past the end of the list it indexes: the phone
            // list for number matches (level 1, or level 4 with matchType other than 1), otherwise
            // the pinyin full-name list. The row is then shown with no highlight.
            return convertView;
        }
        // Level 4 colours the whole matched string instead of single characters: pinyin with
        // spaces removed when matchType is 1, otherwise the unformatted phone number in tv_number.
        if (contact.matchValue.matchLevel == 4)
        {
            if (contact.matchValue.matchType == 1)
            {
                String str = contact.pingYinName.fullNamesString.get(contact.matchValue.nameIndex).replaceAll(" ", "");                
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                ForegroundColorSpan colorspan = new ForegroundColorSpan(Color.RED);
                style.setSpan(colorspan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_pinyin.setText(style);
            }
            else
            {
                String str = contact.getPhones().get(contact.matchValue.nameIndex).phoneNumber;
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                ForegroundColorSpan colorspan = new ForegroundColorSpan(Color.RED);
                style.setSpan(colorspan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_number.setText(style);
            }
        }
        else if (contact.matchValue.matchLevel == 1)
        {
        	String str=null;
        	String phoneCompared = contact.getPhones().get(contact.matchValue.nameIndex).phoneNumber;
        	try{
        		 // Spaces and hyphens are stripped only to test for 11 characters; only such
        		 // numbers are shown through checkNumber, while others keep their stored form.
        		 phoneCompared=contact.getPhones().get(contact.matchValue.nameIndex).phoneNumber.replaceAll(" ", "").replaceAll("-", "");
        		if(phoneCompared.length()==11){
        			str=CheckNumberUtils.checkNumber(contact.getPhones().get(contact.matchValue.nameIndex).phoneNumber, false);
        		}else{
        			str=contact.getPhones().get(contact.matchValue.nameIndex).phoneNumber;
        		}
        		
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	
            
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            ForegroundColorSpan colorspan = new ForegroundColorSpan(Color.RED);
            /*
             * 11位号码按3-4-4分段显示，高亮位置需要加上分隔符的偏移
             */
            try{//手机号码不一致时会出现异常,加try
            	 //如果号码为11位数字验证号码长度，不为11的直接执行加高亮
            	 if(phoneCompared.length()==11){
            		 // head starts as the match start in the unseparated number and model is the
            		 // match length. The shifts of 1 and 2 move head past the separators after the
            		 // third and seventh digits. Example: head 5, length 3 gives head 6 and tail
            		 // 9, and since the match runs into the last group (tail-1 = 8 ≥ 7) tail
            		 // becomes 10.
            		 int head =contact.matchValue.pairs.get(0).strIndex;
            		 
                     int model = contact.matchValue.reg.length();
                     if(head >=3  && head<7){//修复中间部分
                    	 head++;
                     }else if(head >=7){
                    	 head += 2;
                    	 }
                     int tail = head + model;
                     
                     // A match starting in the first group and ending in the last crosses both
                     // separators, e.g. head 1, length 8: tail 9 becomes 11.
                     if ((head > 2 && head < 8 && tail - 1 >= 7)||(head < 3 && tail - 1 >= 3 && tail-1<7)) {//末尾没到第三位默认不加
                         tail++;
                     } else if(head < 3 && tail - 1 >= 7) {
                     	tail += 2;
                     }
                     // Clamping keeps the span inside the displayed text and never reversed, so
                     // setSpan does not throw for matches near the end.
                     if (tail > str.length()) {//修复越界异常
                    	 tail = str.length();
                     }
                     if (head > tail) {//后面加入的高亮位数越界异常
                         tail = head;
                     }
                     if(head<str.length()){
                     	style.setSpan(colorspan, head, tail, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                     }
            	 }else{
            		 // Numbers that are not 11 characters are shown without separators, so the
            		 // match index and length are used directly.
            		 style.setSpan(colorspan
                 			, contact.matchValue.pairs.get(0).strIndex,
                 			contact.matchValue.pairs.get(0).strIndex+ contact.matchValue.reg.length(),
                 			Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            	 }

            	}catch(Exception e){
            		
            	}
            // Set even when the highlight step threw, so the number still shows, just without
            // colour.
            tv_number.setText(style);
        }
        else if (contact.matchValue.nameIndex >= 0)
        {
            // Remaining levels highlight individual pinyin characters; getColoredString turns the
            // per-word match positions into ranges over the space-stripped string.
            String str = contact.pingYinName.fullNamesString.get(contact.matchValue.nameIndex);
            str=str.replaceAll(" ", "");
            ArrayList<Contact.PointPair> pa = null;
            // Guards against fullNameNumber being shorter than fullNamesString, which the earlier
            // bounds check does not cover.
            if ((contact.matchValue.nameIndex != -1)
                    && (contact.matchValue.nameIndex < contact.pingYinName.fullNameNumber.size()))
            {
                pa = getColoredString(contact.pingYinName.fullNameNumber.get(contact.matchValue.nameIndex),
                        contact.matchValue.pairs, "#FF0000");
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                for (Contact.PointPair plist : pa)
                {
                    // Each PointPair here holds a range: listIndex is the start and strIndex the
                    // exclusive end.
                    style.setSpan(new ForegroundColorSpan(Color.RED), plist.listIndex, plist.strIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv_pinyin.setText(style);
            }
        }
        
        return convertView;
    }

    /**
     * Walks every character of every word, with inc as a running index across all words, and
     * checks it against the next expected match in pa, which must be ordered by word then
     * character. Adjacent matches grow one [head, tail) range and a non-matching character closes
     * it. Example: words "zhang","san" with matches (0,0),(0,1),(1,0) give ranges (0,2) and (5,6).
     */
    private ArrayList<Contact.PointPair> getColoredString(ArrayList<String> str, ArrayList<Contact.PointPair> pa, String colorStr)
    {
        int j = 0;
        int inc = -1;
        int head = -1;
        int tail = -1;
        ArrayList<Contact.PointPair> ret = new ArrayList<Contact.PointPair>();

        for (int i = 0; i < str.size(); i++)
        {
            String da = str.get(i);
            // The inner loop stops once every match is consumed, so any characters after the last
            // match are not scanned.
            for (int j2 = 0; (j2 < da.length()) && (j < pa.size()); j2++)
            {
                inc++;
                if ((pa.get(j).listIndex == i) && (pa.get(j).strIndex == j2))
                {
                    if (head == -1)
                    {
                        head = inc;
                        tail = inc + 1;
                        j++;
                    }
                    else
                    {
                        if (tail == inc)
                        {
                            tail = inc + 1;
                            j++;
                        }
                        else
                        {
                            j++;
                        }
                    }
                }
                else
                {
                    if (head != -1)
                    {
                        ret.add(new Contact.PointPair(head, tail));
                        head = -1;
                        tail = -1;
                    }
                }
            }
        }
        
        // Closes a range still open when the words or matches run out, such as one ending on the
        // last character.
        if(head!=-1)
        	ret.add(new Contact.PointPair(head, tail));
        
        return ret;
    }
    
    /**
     * Sorts in place; Collections.sort is stable, so contacts with equal scores keep their cache
     * order.
     */
    public void sortContact(ArrayList<Contact> lis)
    {
        Comparator<? super Contact> comparator = new ContactComparator();
        Collections.<Contact> sort(lis, comparator);
    }
    
    
    public class ContactComparator implements Comparator<Contact>
    {
        public int compare(Contact lhs, Contact rhs)
        {
            // Reverses the usual order so that higher scores sort first.
            return lhs.matchValue.score > rhs.matchValue.score ? -1 : lhs.matchValue.score == rhs.matchValue.score ? 0 : 1;
        }
    }
    
    
    public  List<Contact> getContacts()
    {
    	// Returns the live list, not a copy.
    	return mList;
    }
    
    public void setContacts(ArrayList<Contact> contacts)
    {
    	// Replaces the reference without copying, so the caller's list becomes the adapter's list.
    	mList = contacts;
    }

    private Filter filter = new Filter()
    {

        /**
         * 一旦有数据结果，则调用此方法告诉DataAdapter有多少个数据结果，同时通知更新UI
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Null results mean an empty or repeated query; the list and listener are left
            // untouched.
            if (results != null)
            {
                // Matching writes each cached contact's matchValue, which getView reads, so it runs
                // here on the UI thread rather than in performFiltering.
                String queryString = (String) results.values;
                ArrayList<Contact> resultList = new ArrayList<Contact>();
                // Every query rescans the whole cache, so results never depend on the previous
                // query's matches.
                for(Contact contact : LocalAllContactsCache.getInstance().allContactSplits)
                {
                	//contact为被用来匹配的联系人，queryString为所要匹配的字符串
                    if (contact.match(queryString) > 0.0F)//返回contact的模糊分数
                    {
                        resultList.add(contact);
                    }
                }
                sortContact(resultList);//对结果联系人分数排序。
                //将符合过滤条件的联系人写入mList集合中
                setContacts(resultList);
                // Empty results invalidate the view, so the list shows nothing and the listener's
                // NoData runs.
                if (resultList.size() > 0)
                {
                    notifyDataSetChanged();//读取到新数据，通知更新UI
                    isGetNewResult.refreshNewData();
                }
                else
                {
                    notifyDataSetInvalidated();//数据为空，通知更新UI
                    isGetNewResult.NoData();
                }
            }
        }

        /**
         * 比较词汇，看是否有符合要过滤的内容
         */
        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults results = null;
            // String.equals matches only when the constraint is itself a String with the same
            // text; any other CharSequence type always counts as a new query.
            if (!TextUtils.isEmpty(constraint)
                    && (preQueryString == null || !preQueryString.equals(constraint)))//preQueryString为以前查询的字符串
            {
                String queryString = constraint.toString();
                results = new FilterResults();
                // Read and written on the filter's worker thread; synchronized keeps concurrent
                // filter runs from interleaving on it.
                preQueryString = queryString;//更换现有字符串

                // publishResults matches and sorts the contacts for this query.
                results.values = queryString;
            }
            return results;
        }
    };
    
    /**
     * Returns the same Filter instance each time, so preQueryString persists across calls.
     */
    public Filter getFilter()
    {
        return filter;
    }
    

    /**
     * Called from publishResults after each non-empty or empty result; left null until
     * setGetNewResultListener runs.
     */
    GetNewResultListenner isGetNewResult;
    
    public void setGetNewResultListener(GetNewResultListenner listener)
    {
    	isGetNewResult = listener;
    }
    
    /**
     * refreshNewData follows a non-empty result and NoData an empty one, both after the adapter
     * has been notified.
     */
    public interface GetNewResultListenner
    {
    	public void refreshNewData();
    	public void NoData();
    }
}
