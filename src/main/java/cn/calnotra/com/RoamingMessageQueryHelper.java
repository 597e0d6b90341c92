/*
 * Pages through one chat session's message history, taken either from the remote roaming service
 * or from the local message table, and reports each page to a single SearchRoamingMessageListener.
 * Callers set it up with initUser or initGroupid plus setSessionid, then browse with toLastPage,
 * toPrePage and toNextPage, which all go through query so that a new browse is refused while one
 * is pending. The static isLocal flag decides whether keyword searches and context lookups around
 * a chosen message use the local DAO or the remote request classes. State kept between calls: the
 * oldest and newest timestamps loaded, the page-availability flags, and the search cursors
 * beginTime and currentIndex. Remotely fetched messages are written to the local database before
 * the listener is told.
 */
package cn.calnotra.com;

import android.os.Handler;
import android.os.Looper;

import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.im.util.ChatMsgParserUtil;

import com.apkfuns.logutils.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pro.simba.data.source.im.mapper.MessageItemMapper;
import pro.simba.data.source.im.model.ReceiveMessageType;
import pro.simba.db.message.bean.MessageItemTable;
import pro.simba.domain.manager.message.MessageManager;
import pro.simba.imsdk.handler.result.GetRoamingContextResult;
import pro.simba.imsdk.handler.result.GetRoamingMsgResult;
import pro.simba.imsdk.handler.result.SearchRoamingMsgResult;
import pro.simba.imsdk.request.service.imservice.GetRoamingContextRequest;
import pro.simba.imsdk.request.service.imservice.GetRoamingMsgRequest;
import pro.simba.imsdk.request.service.imservice.SearchRoamingMsgRequest;
import pro.simba.imsdk.types.MessageItem;
import pro.simba.imsdk.types.SessionType;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoamingMessageQueryHelper {

	/**
	 * Chooses SessionType.SESSION_TYPE_USER for remote requests; any other mType value selects the
	 * group session type.
	 */
	public static final int USER_TYPE = 0;
	public static final int GROUP_TYPE = 1;
	/**
	 * Static, so it is shared by every instance; when true, searchRoamingMsg and getRoamingContext
	 * read the local table instead of calling the remote service.
	 */
	public static boolean isLocal=false;
	private int mType;
	private long sessionid;

	// 当前时间
	private long mCurrentTimestamp=0;
	// 最大时间
	private long mMaxTimestamp=0;
	// 每页条数
	private byte mPageSize;

	/**
	 * This is a compile-time constant that fits in a byte, so reset can assign it to the byte
	 * mPageSize without a cast.
	 */
	final int DEFAULT_PAGESIZE=20;

	
	/*****************************查询本地***********************************/
	//历史记录总数
	private int total=0;
	//当前搜索索引
	private int currentIndex=0;
	private boolean isStop = false;
	/**
	 * Set by query and cleared only when the remote browse completes, fails, or throws while
	 * starting.
	 */
	AtomicBoolean searching = new AtomicBoolean(false);
	
	//查询条件
	private String mSearchKey = "";
	private boolean isInit = false;
	private boolean hasPrePage = true;//是否有上一页
	private boolean searchModeHasLastPageSearch = true;// 搜索模式中是否有下一页
	private boolean hasLastPage = true;//获取是否有下一页
	
	private SearchRoamingMessageListener mSearchListener;
	
	/**
	 * The value -1 means no lower bound yet; each remote search or context result lowers it to the
	 * oldest timestamp returned, so later searches start from the earliest point reached.
	 */
	long beginTime  = -1;//查询远程两个时间段的起始时间
	long endTime = 0L;//结束时间
	/**
	 * Bound to the main looper, so listener callbacks from fireSucceeEvent and fireFailEvent run
	 * on the main thread.
	 */
	Handler handler=new Handler(Looper.getMainLooper());


	public boolean isInit() {
		return isInit;
	}

	/**
	 * Restarts both search cursors and recounts the local matches for the new key, so call it
	 * before paging with searchLocalRoamingMsg.
	 */
	public void setSearchContent(String content) {
		mSearchKey = content;
		beginTime = -1;
		currentIndex = 0;

		total = (int) DaoFactory.getInstance()
				.getMessageItemDao().searchCountByKey(mSearchKey, sessionid, 1);
	}

	/**
	 * reset clears the listener and the page size, so these fields must be assigned after it runs.
	 */
	public void initUser(String key, byte pageSize,
			SearchRoamingMessageListener listener) {
		reset();
		this.mSearchKey = key;
		this.mType = USER_TYPE;
		this.mPageSize = pageSize;
		this.mSearchListener = listener;
		isInit = true;
	}

	public void initGroupid(String key, byte pageSize,
			SearchRoamingMessageListener listener) {

		reset();
		this.mSearchKey = key;
		this.mType = GROUP_TYPE;
		this.mPageSize = pageSize;
		this.mSearchListener = listener;

		isInit = true;
	}

	/**
	 * Leaves sessionid, mType, mSearchKey, searchModeHasLastPageSearch and the searching flag as
	 * they were.
	 */
	public void reset() {
		this.mCurrentTimestamp = 0;
		this.mMaxTimestamp = 0;
		this.mPageSize =DEFAULT_PAGESIZE;
		isStop = false;
		mSearchListener = null;
		isInit = false;
		total = 0;
		beginTime = -1;

		currentIndex = 0;
		hasLastPage = true;
		hasPrePage = true;
	}

	public void setmSearchListener(
			SearchRoamingMessageListener mSearchListener) {
		this.mSearchListener = mSearchListener;
	}

	boolean isStop() {
		return this.isStop;
	}

	public void setSessionid(long sessionid) {
		this.sessionid = sessionid;
	}

	

	public void resetStatus() {
		hasPrePage = true;
		hasLastPage = true;
	}

	/**
	 * compareAndSet returns false while an earlier browse is still pending, so overlapping taps
	 * start only one request.
	 */
	public boolean query(long page, boolean front) {
		if (!searching.compareAndSet(false, true)) {
			return false;
		}

		searchRoamingMessage(page, front);

		return true;
	}

	public boolean isSearch() {
		return searching.get();
	}

	public void startSearch() {
		toLastPage();
	}

	/**
	 * 前往最后一页，即最新的一页
	 * @return
	 */
	public boolean toLastPage() {
		// A zero cursor is turned into Long.MAX_VALUE before the request. The timestamp loop
		// treats zero as unset, so the oldest timestamp is recorded again from the new page.
		mCurrentTimestamp = 0;
	
		return query(mCurrentTimestamp, true);

	}
	/**
	 * 前往向上一页
	 * @return
	 */
	public boolean toPrePage() {
		// Uses the oldest timestamp loaded so far as the cursor, with front set to true.
		return query(mCurrentTimestamp, true);
	}

	/**
	 * 前往下一页
	 * @return
	 */
	public boolean toNextPage() {
		// Uses the newest timestamp loaded so far as the cursor, with front set to false.
		return query(mMaxTimestamp, false);
	}

	private void searchRoamingMessage(long page, boolean front) {
		try {
			SessionType sessionType=SessionType.SESSION_TYPE_USER;
			if (mType == USER_TYPE) {
				sessionType=SessionType.SESSION_TYPE_USER;
			} else {
				sessionType=SessionType.SESSION_TYPE_GROUP;
			}
			
			if(page<=0)
				page = Long.MAX_VALUE;

			
			new GetRoamingMsgRequest().getRoamingMsg((int) sessionid, sessionType, page, front, mPageSize)
					.subscribe(new Subscriber<GetRoamingMsgResult>() {
						@Override
						public void onCompleted() {
							searching.set(false);
							
						}

						@Override
						public void onError(Throwable e) {
							e.printStackTrace();
							searching.set(false);
							fireFailEvent(-1,"获取失败");
						}

						@Override
						public void onNext(GetRoamingMsgResult roamingMsgResult) {
							if (roamingMsgResult == null || roamingMsgResult.getResultCode() != 200){
								if(roamingMsgResult != null)
									fireFailEvent(roamingMsgResult.getResultCode(),roamingMsgResult.getResultMessage());
								else
									fireFailEvent(-1,"获取失败");
								LogUtils.i("roamingMsgResult is null");
								return;
							}
							if (front) {
								// A full page suggests more may follow. With a page size of 20, 20
								// results keep the flag true and 13 results clear it.
								hasPrePage = roamingMsgResult.getMessages().size()==mPageSize;
							} else {
								hasLastPage = roamingMsgResult.getMessages().size() == mPageSize;
							}
							
							ArrayList<SimbaChatMessage> mResultList=new ArrayList<SimbaChatMessage>();
							LogUtils.i(roamingMsgResult.getResultCode()+","+roamingMsgResult.getResultMessage());
							SimbaChatMessage lastMsg=null;
							for(MessageItem info:roamingMsgResult.getMessages()){
								// Widens the loaded range across pages: mCurrentTimestamp keeps
								// the oldest timestamp and mMaxTimestamp the newest, and zero
								// means no value yet.
								if (info.getTimestamp() < mCurrentTimestamp
										|| mCurrentTimestamp==0) {
									mCurrentTimestamp = info.getTimestamp();
								}

								if (info.getTimestamp() > mMaxTimestamp
										|| mMaxTimestamp==0) {
									mMaxTimestamp = info.getTimestamp();
								}

								SimbaChatMessage msg = ChatMsgParserUtil.parseMsg(info, ReceiveMessageType.SYNC_MESSAGE);
								if (msg != null) {
									msg.mShow = 2;
									msg.setRoaming(true);
									
									// Each message is inserted at the front, so the list comes out
									// in the reverse of the order the result delivered it.
									mResultList.add(0, msg);
								}

								// Keeps the parsed message with the largest mTime. While lastMsg
								// is still null, the next message is taken as it is.
								if(lastMsg==null)
									lastMsg=msg;
								else{
									if(msg!=null && msg.mTime > lastMsg.mTime)
										lastMsg=msg;
								}
							}
							// Messages are stored first and the listener is told afterwards.
							saveMessageToDataBase(mResultList, lastMsg);
							fireSucceeEvent(mResultList);
						}
					});
		} catch (RuntimeException e) {
			searching.set(false);
			throw e;
		}
	}

	/**
	 * For each cached contact with the same session id and contact type whose time is older than
	 * lastMsg, the contact is re-added from lastMsg before the whole list is inserted into the
	 * message table.
	 */
	private void saveMessageToDataBase(ArrayList<SimbaChatMessage> mResultList, SimbaChatMessage lastMsg) {
		List<ChatContactBean> list = ChatContactData.getInstance().getChatContacts();
		if (list != null && lastMsg != null){
			for (ChatContactBean contactBean : list){
				if (contactBean.sessionId == lastMsg.mSessionid && contactBean.type == lastMsg.mContactType && contactBean.time < lastMsg.mTime){
					ChatContactData.getInstance().addContact(lastMsg.getContact());
				}
			}
		}

		//保存到数据库
		DaoFactory.getInstance().getMessageItemDao().inserts(MessageItemMapper.transformSimbaChatMessage(mResultList));
		MessageManager.saveImageUrls(mResultList);
	}
	
	/**
	 * calculatePreTime runs on the calling thread before posting. The listener is read only when
	 * the posted task runs, so a listener cleared by reset in between gets no callback.
	 */
	private void fireSucceeEvent(final List<SimbaChatMessage> list, final int index) {
		calculatePreTime(list);
		if (handler != null) {
			Runnable r = () -> {
				if (mSearchListener != null) {
					mSearchListener.searchSuccee(list, index);
				}
			};
			runTask(r, handler);
		}
	}

	private void fireSucceeEvent(final List<SimbaChatMessage> list) {
		fireSucceeEvent(list, -1);
	}
	
	private boolean fireFailEvent(int code, String describe) {
		if (handler != null) {
			Runnable r = () -> {
				if (mSearchListener != null) {
					mSearchListener.searchFailure(code, describe);
				}
			};
			runTask(r, handler);
		}
		return true;
	}
	
	static void runTask(Runnable r, Handler handler) {
		if (handler != null) {
			handler.post(r);
		}
	}
	
	/**
	 * Groups messages into two-minute runs anchored on the first message of each run. For times of
	 * 0 s, 60 s and 150 s: the first gets its own time as mPretime, the second gets 0 s (its
	 * anchor's time), and the third is 150 s from the anchor, so it gets 0 and becomes the new
	 * anchor.
	 */
	private void calculatePreTime(List<SimbaChatMessage> mList) {
		if (mList == null || mList.size() == 0) {
			return;
		}
		try{
			SimbaChatMessage preMsg = null;
			for (SimbaChatMessage chatmsg : mList) {
				//计算message cell时间间隔
				Date date = chatmsg.getDate();
				// mTime is replaced with the value from getDate, so later comparisons use that
				// date.
				chatmsg.mTime = date.getTime();
				
				if (preMsg == null) {
					preMsg = chatmsg;
					preMsg.mPretime = chatmsg.mTime;
					continue;
				}

				if (chatmsg.mTime - preMsg.mTime < 2 * 60 * 1000) {
					chatmsg.mPretime = preMsg.mTime;
				} else {
					chatmsg.mPretime = 0;
					preMsg = chatmsg;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the oldest loaded timestamp, which is the cursor toPrePage sends.
	 */
	public long getCurrentPage(){
		return mCurrentTimestamp;
	}

	public boolean hasPrePage() {
		return hasPrePage;
	}

	/**
	 * Updated by local paging in getData and by the hasMore flag of remote search results.
	 */
	public boolean searchModeHasLastPage() {
		return searchModeHasLastPageSearch;
	}

	public boolean hasNextPage() {
		return hasLastPage;
	}
	
	
	/*****************************查询历史记录***********************************/

	public void searchRoamingMsg(String content){
		if(isLocal){
			searchLocalRoamingMsg(content);
		}else{
			searchRemoteRoamingMsg(content);
		}
	}

	/**
	 * Runs getData on the IO scheduler and delivers the result on the main thread. Unlike the
	 * browse path, it calls the listener directly rather than through the handler.
	 */
	public void searchLocalRoamingMsg(String content) {
		Observable.create((Observable.OnSubscribe<List<SimbaChatMessage>>) subscriber -> {
			List<SimbaChatMessage> list = getData(content);
			subscriber.onNext(list);
			subscriber.onCompleted();
		}).subscribeOn(Schedulers.io())//IO线程，加载数据
				.observeOn(AndroidSchedulers.mainThread())//主线程显示数据
				.subscribe(new Subscriber<List<SimbaChatMessage>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mSearchListener.searchFailure(0, "");
					}

					@Override
					public void onNext(List<SimbaChatMessage> messageBeanList) {
						mSearchListener.searchSuccee(messageBeanList, -1);
					}
				});
	}

	/**
	 * 远程搜索历史聊天记录 轮询调用
	 */
	public void searchRemoteRoamingMsg(String content) {
		SessionType sessionType=SessionType.SESSION_TYPE_USER;
		if (mType == USER_TYPE) {
			sessionType=SessionType.SESSION_TYPE_USER;
		} else {
			sessionType=SessionType.SESSION_TYPE_GROUP;
		}
		// beginTime and endTime carry the search position between polling calls. The first call
		// sends -1 as beginTime.
		new SearchRoamingMsgRequest().searchRoamingMsg((int) sessionid, sessionType, content, beginTime,endTime, mPageSize)
				.subscribe(new Subscriber<SearchRoamingMsgResult>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {
						mSearchListener.searchFailure(0, "");
					}

					@Override
					public void onNext(SearchRoamingMsgResult result) {
						LogUtils.i(result);
						if (result == null || result.getResultCode() != 200) {
							mSearchListener.searchFailure(result != null ? result.getResultCode() : 0, result != null ? result.getResultMessage() : "");
							return;
						}

						if (result != null) {
							List<SimbaChatMessage> list = new ArrayList<>();
							for (MessageItem info : result.getMessages()) {
								// Pulls beginTime back to the oldest timestamp in this batch, so
								// the next poll continues from there.
								if (info.getTimestamp() < beginTime
										|| beginTime==-1) {
									beginTime = info.getTimestamp();
								}
								SimbaChatMessage msg = ChatMsgParserUtil.parseMsg(info, ReceiveMessageType.SYNC_MESSAGE);
								if (msg != null) {
									msg.mShow = 2;
									msg.setRoaming(true);
									list.add(msg);
								}
							}

							// The server's hasMore flag drives searchModeHasLastPage for remote
							// searches.
							searchModeHasLastPageSearch = result.isHasMore();

							DaoFactory.getInstance().getMessageItemDao().inserts(MessageItemMapper.transformSimbaChatMessage(list));
							MessageManager.saveImageUrls(list);
							mSearchListener.searchSuccee(list, -1);
						}
					}
				});

	}

	/** 本地轮询查询*/
	private List<SimbaChatMessage> getData(String content) {
		// Pages through the local results using currentIndex. For example, with total 45 and a
		// page size of 20, offsets 0 and 20 each fetch 20 rows; at offset 40 only 5 remain, so 45
		// % 20 = 5 rows are fetched and searchModeHasLastPageSearch becomes false.
		List<SimbaChatMessage> simbaChatMessageList = null;
		try {
			if (total - currentIndex >= mPageSize) {
				simbaChatMessageList = MessageItemMapper.transformMessageItems(DaoFactory.getInstance()
						.getMessageItemDao().searchByKey(getSearchFilterKey(content), sessionid, currentIndex, mPageSize));
			} else {
				simbaChatMessageList = MessageItemMapper.transformMessageItems(DaoFactory.getInstance()
						.getMessageItemDao().searchByKey(getSearchFilterKey(content), sessionid,currentIndex, total % mPageSize));
			}
			if (simbaChatMessageList != null) {
				currentIndex += simbaChatMessageList.size();
				// If getData returns null, searchModeHasLastPageSearch is set to false instead.
				searchModeHasLastPageSearch = (total - currentIndex) > 0;
			} else {
				searchModeHasLastPageSearch = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return simbaChatMessageList;
	}


	/**
	 * Callers receive index -1 when no position applies, 0 from local context lookups, and the
	 * adjusted target position from remote context lookups.
	 */
	public interface SearchRoamingMessageListener{

		void searchFailure(int code, String describe);

		void searchSuccee(List<SimbaChatMessage> msgList, int index);
	}

	/**
	 * Only the remote path uses msgid; only the local path uses time and isToPrePage.
	 */
	public void getRoamingContext(String msgid, long time,boolean isToPrePage){
		if(isLocal){
			getLocalRoamingContext(time,isToPrePage);
		}else{
			getRemoteRoamingContext(msgid);
		}
	}

	/**
	 * 定位消息上下文
	 */
	public void getRemoteRoamingContext(String msgid) {
		SessionType sessionType=SessionType.SESSION_TYPE_USER;
		if (mType == USER_TYPE) {
			sessionType=SessionType.SESSION_TYPE_USER;
		} else {
			sessionType=SessionType.SESSION_TYPE_GROUP;
		}
		// Asks for half the page size, which is 10 with the default of 20.
		new GetRoamingContextRequest().getRoamingContext(sessionid, sessionType, msgid, mPageSize/2)
				.subscribe(new Subscriber<GetRoamingContextResult>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable throwable) {
						mSearchListener.searchFailure(0, "");
					}

					@Override
					public void onNext(GetRoamingContextResult result) {
						if (result != null) {

							List<SimbaChatMessage> list = new ArrayList<>();
							int i=0;
							int index=-1;
							// Clears the loaded range so the browse cursors reflect only this
							// context window, and toPrePage and toNextPage then continue from it.
							mCurrentTimestamp = 0;
							mMaxTimestamp = 0;
							for (MessageItem info : result.getMessages()) {
								if (info.getTimestamp() < beginTime
										|| beginTime==-1) {
									beginTime = info.getTimestamp();
								}
								if (info.getTimestamp() < mCurrentTimestamp
										|| mCurrentTimestamp==0) {
									mCurrentTimestamp = info.getTimestamp();
								}

								if (info.getTimestamp() > mMaxTimestamp
										|| mMaxTimestamp==0) {
									mMaxTimestamp = info.getTimestamp();
								}
								SimbaChatMessage msg = ChatMsgParserUtil.parseMsg(info, ReceiveMessageType.SYNC_MESSAGE);
								if (msg != null) {
									msg.mShow = 2;
									msg.setRoaming(true);
									//避免重复
									if(!list.contains(msg))
										list.add(msg);

									// index is the position of the target message in list.
									if(msgid.equals(msg.msgid))
										index=list.indexOf(msg);
								}
								i++;
							}
							// A positive index is reduced by one: a target at 5 is reported as 4,
							// and 0 or -1 is left unchanged.
							if(index>0){
								index--;
							}
							DaoFactory.getInstance().getMessageItemDao().inserts(MessageItemMapper.transformSimbaChatMessage(list));
							MessageManager.saveImageUrls(list);
							// An empty list is reported as a failure carrying the result's own
							// code and message.
							if(list==null || list.size()==0)
								fireFailEvent(result.getResultCode(),result.getResultMessage());
							else
								fireSucceeEvent(list,index);
						}
						LogUtils.i(result);
					}
				});
	}

	/**
	 * Runs forward from time, or backward when isToPrePage is set, on the IO scheduler. Results
	 * arrive on the main thread, and an empty or null list is reported as a failure.
	 */
	public void getLocalRoamingContext(final long time, boolean isToPrePage) {
		Observable.create((Observable.OnSubscribe<List<SimbaChatMessage>>) subscriber -> {
			List<SimbaChatMessage> list;
			if (!isToPrePage) {
				list = getLocalMsgData(time);
			} else {
				list = getLocalPreMsgData(time);
			}
			subscriber.onNext(list);
			subscriber.onCompleted();
		}).subscribeOn(Schedulers.io())//IO线程，加载数据
				.observeOn(AndroidSchedulers.mainThread())//主线程显示数据
				.subscribe(new Subscriber<List<SimbaChatMessage>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mSearchListener.searchFailure(0, "");
					}

					@Override
					public void onNext(List<SimbaChatMessage> messageBeanList) {
						if (messageBeanList == null || messageBeanList.size() == 0) {
							mSearchListener.searchFailure(0, "");
						} else {
							mSearchListener.searchSuccee(messageBeanList, 0);
						}
					}
				});
	}

	/** 周围的消息记录*/
	private List<SimbaChatMessage> getLocalMsgData(long time) {
		List<SimbaChatMessage> simbaChatMessageList = null;
		try {
			// Loads a page starting at time. hasLastPage is set when the newest stored message is
			// later than the page's last entry, and hasPrePage when a probe backward from time
			// finds anything.
			simbaChatMessageList = MessageItemMapper.transformMessageItems(DaoFactory.getInstance().getMessageItemDao()
					.searchByMsgTime(time, sessionid, mPageSize));

			// 这个是本地消息中最后一页消息记录的最后一条记录；
			MessageItemTable lastMessage = DaoFactory.getInstance().getMessageItemDao().searchLastSingleMsg(sessionid, 1);

			if (simbaChatMessageList != null) {
				// The page's last element is compared using getSenderTime against the stored
				// message's getTimestamp.
				hasLastPage = lastMessage!=null && simbaChatMessageList.size() > 0 && lastMessage.getTimestamp() > simbaChatMessageList.get(simbaChatMessageList.size() - 1).getSenderTime();

				List<SimbaChatMessage> preMsgList = MessageItemMapper.transformMessageItems(DaoFactory.getInstance()
						.getMessageItemDao().searchPreMsgByTime(time, sessionid, mPageSize));

				hasPrePage = preMsgList != null && preMsgList.size() > 0;

				currentIndex += simbaChatMessageList.size();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return simbaChatMessageList;
	}

	/** 周围向上的消息记录*/
	private List<SimbaChatMessage> getLocalPreMsgData(long time) {
		List<SimbaChatMessage> simbaChatMessageList = null;
		try {
			simbaChatMessageList = MessageItemMapper.transformMessageItems(DaoFactory.getInstance().getMessageItemDao()
					.searchPreMsgByTime(time, sessionid, mPageSize));


			// An empty page means there is nothing earlier. Otherwise the page's first entry's
			// mTime is used to probe further back.
			if (simbaChatMessageList != null && simbaChatMessageList.isEmpty()) {
				hasPrePage = false;
			} else if (simbaChatMessageList != null) {
				List<SimbaChatMessage> preMsgList = MessageItemMapper.transformMessageItems(DaoFactory.getInstance().getMessageItemDao()
						.searchPreMsgByTime(simbaChatMessageList.get(0).mTime, sessionid, mPageSize));

				hasPrePage = preMsgList != null && preMsgList.size() > 0;

				currentIndex += simbaChatMessageList.size();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return simbaChatMessageList;
	}

	/**
	 * 转义搜索关键字中的 ' 、 % 、 _
	 */
	private String getSearchFilterKey(String key) {
		// Doubles single quotes and puts '/' before % and _, then trims. For example, "50%_a'"
		// becomes "50/%/_a''". A null key gives "".
		String result = "";
		if (key != null) {
			result = key.replace("'", "''").replace("%", "/%").replace("_",
					"/_");
		}
		return result.trim();
	}
}
