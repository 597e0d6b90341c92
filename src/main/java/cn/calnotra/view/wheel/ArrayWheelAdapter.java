package cn.calnotra.view.wheel;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
    private T items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        
        //Stuff items up.
        this.items = items;
    }
    
    /**
     * Does not notify registered observers; items must not be null, or getItemsCount throws.
     */
    public void resetArray(T items[]){
    	this.items = items;
    }

    @Override
	public CharSequence getItemText(int index) {
        // An index outside the array gives null. An element inside it must not be null, because
        // toString is called on it.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
