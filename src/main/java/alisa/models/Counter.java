package alisa.models;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Контейнер для исчисления контрольных точек времени внутри класса
 */
public class Counter implements Serializable{
	
	/**
	 * The constructor empties the table, so each instance starts with no entries.
	 */
	private Hashtable list=new Hashtable<>();
	
	public Counter(){
		list.clear();
	}

}
