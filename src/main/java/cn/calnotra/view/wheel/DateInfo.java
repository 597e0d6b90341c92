package cn.calnotra.view.wheel;

/**
 * 
 * 日期选择对象
 *
 */
public class DateInfo{
	public int year; //选择年份 如 2012
	public int month; //选择月份  如 1~12
	public int day; //当前日 如1~31
	public String time; //当前时间
	
	public DateInfo(boolean getNow){
		// True sets fixed defaults, 1990-01-01, not today. False leaves zeros and a null time.
		if(getNow){
			year = 1990;
			month = 1;
			day = 1;
			time = "\ufffd\ufffd\ufffd\ufffd";
		}
	}
	
	@Override
	public String toString() {
		return "year:"+year+",month:"+month+",day"+day;
	}
}
