/*
 * Wraps one query result row as an Object[] and reads its cells by position, either as text, as a
 * yyyy-MM-dd date or as a yyyy-MM-dd HH:mm:ss date, so views can call numbered getters.
 * getRowDataList turns a list of raw Hibernate rows into these wrappers in place, which is how the
 * paging DAO hands rows out. Readers return fixed strings for a missing row or column and an empty
 * string for a null or unformattable cell. The numbered getters map the names 01 to 30 onto
 * indexes 0 to 29.
 */
package com.talsabex.j2eebase.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import util.SynchronizedDateFormat;

/**
 * 用于报表类的通用对象
 */
 

public class ReportRowData {
	 /**
	  * One formatter per pattern, held statically and shared by every instance that formats dates.
	  */
	 private static final SimpleDateFormat df=new SynchronizedDateFormat("yyyy-MM-dd");
	 private static final SimpleDateFormat dffull=new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss");
    
	 public Date getDateByIndex(int i){
    	 // Unlike the other readers, this index is 1-based: getDateByIndex(1) reads rowData[0],
    	 // and a non-Date cell throws ClassCastException.
    	 return (Date)rowData[i-1];
     }
	  
	 
	 /**
	  * Replaces each element with a wrapper. An Object[] row becomes the wrapper's array directly,
	  * and any other value, such as a single selected column or an entity, becomes a one-element
	  * array. Exceptions are swallowed, so a failure leaves earlier elements converted and later
	  * ones as they were.
	  */
	 public static void getRowDataList(List list){
			if(list.size()==0)return;
			try{
			for(int i=0;i<list.size();i++){
				Object row=list.get(i);
				if(row instanceof Object[]){
					    Object[] objs=(Object[])row;
					   
					   ReportRowData rd=new ReportRowData();
					   rd.setRowData(objs);
					   list.set(i, rd);
				}
				else{
					ReportRowData rd=new ReportRowData();
			        Object[] objs=new Object[1];
			        objs[0]=row;
					rd.setRowData(objs);
				    list.set(i, rd);
				}
			}
			}catch(Exception ex){
				
			}
			 
		}
	/**
	 * Cells of the row in select-list order; null until setRowData is called.
	 */
	private Object[] rowData=null;
	/**
	 * Extra lists a caller can attach to the row; this class only stores and returns them.
	 */
	private List listItems1;
	private List listItems2;
	private List listItems3;
	
    public String toString(){
    	
    	// A one-column row prints as its single non-null value, so a wrapped scalar renders as
    	// that value; other rows use Object's default text.
    	if(rowData.length==1&&rowData[0]!=null)return rowData[0].toString();
    	else
    	{
    	    return super.toString();	
    		
    	}
    	
    	
    }
	public Object[] getRowData() {
		return rowData;
	}
	public List getListItems1() {
		return listItems1;
	}
	public List getListItems2() {
		return listItems2;
	}
	public List getListItems3() {
		return listItems3;
	}

	public void setRowData(Object[] val) {
		rowData = val;
	}
	public void setListItems1(List listItems1) {
		this.listItems1 = listItems1;
	}
	public void setListItems2(List listItems2) {
		this.listItems2 = listItems2;
	}
	public void setListItems3(List listItems3) {
		this.listItems3 = listItems3;
	}
	
	/**
	 * 根据下标获取Object[] 中的数据
	 */
	public String getStrData(int i){
		// Returns the no-data text when no row is set, and the missing-column text when i is past
		// the end, e.g. i=5 on a 5-cell row; a negative i still throws
		// ArrayIndexOutOfBoundsException.
		if(rowData==null)return "无数据";
		if(rowData.length<=i)return "列不存在";
		Object obj= rowData[i];
		 
		// A null cell yields an empty string rather than "null".
		if(obj==null)obj="";
		return obj.toString();
		
		
	}
	/**
	 * 将Object[]中的数据装换为短日期格式
	 */
	public String getShortDate(int i){
		if(rowData==null)return "无数据";
		if(rowData.length<=i)return "列不存在";
		
		// A null cell makes format throw and a non-Date cell fails the cast; both are caught and
		// give an empty string.
		try{
		Date d=(Date)rowData[i];
		   return df.format(d);
		}catch(Exception ex){
			return "";
		}
		
		
	}
	/**
	 * 将Object[]中的数据装换为全格式日期
	 */
	public String getFullDate(int i){
		if(rowData==null)return "无数据";
		if(rowData.length<=i)return "列不存在";
		
		// Same rule as getShortDate, but with the date-and-time pattern.
		try{
		Date d=(Date)rowData[i];
		   return dffull.format(d);
		}catch(Exception ex){
			return "";
		}
		
		
	}
	
	/**
	 * 以第一列的数据作为id
	 */
	public String getId(){
		try{
		       // The first column is taken as the row's id, so queries whose rows need ids should
		       // select the id first.
		       return  this.getStrData(0);
		}catch(Exception ex){
			return null;
		}
		
	}
		 

	 
		/**
		 * Numbered getters are 1-based names over 0-based indexes: getStr01 reads index 0 and
		 * getStr30 reads index 29.
		 */
		public String getStr01(){
			  return getStrData(0);
		 }
	public String getStr02(){
			  return getStrData(1);
		 }
	public String getStr03(){
		  return getStrData(2);
	 }
	public String getStr04(){
		  return getStrData(3);
	 }
	public String getStr05(){
		  return getStrData(4);
	 }
	public String getStr06(){
		  return getStrData(5);
	 }
	public String getStr07(){
		  return getStrData(6);
	 }
	public String getStr08(){
		  return getStrData(7);
	 }
	public String getStr09(){
		  return getStrData(8);
	 }
	public String getStr10(){
		  return getStrData(9);
	 }
	public String getStr11(){
		  return getStrData(10);
	 }
	public String getStr12(){
		  return getStrData(11);
	 }
	public String getStr13(){
		  return getStrData(12);
	 }
	public String getStr14(){
		  return getStrData(13);
	 }
	public String getStr15(){
		  return getStrData(14);
	 }
	public String getStr16(){
		  return getStrData(15);
	 }
	public String getStr17(){
		  return getStrData(16);
	 }
	public String getStr18(){
		  return getStrData(17);
	 }
	public String getStr19(){
		  return getStrData(18);
	 }
	public String getStr20(){
		  return getStrData(19);
	 }
	
	public String getStr21(){
		  return getStrData(20);
	 }
	public String getStr22(){
		  return getStrData(21);
	 }
	public String getStr23(){
		  return getStrData(22);
	 }
	public String getStr24(){
		  return getStrData(23);
	 }
	public String getStr25(){
		  return getStrData(24);
	 }
	public String getStr26(){
		  return getStrData(25);
	 }
	public String getStr27(){
		  return getStrData(26);
	 }
	public String getStr28(){
		  return getStrData(27);
	 }
	public String getStr29(){
		  return getStrData(28);
	 }
	public String getStr30(){
		  return getStrData(29);
	 }
	
	/**
	 * Short-date getters follow the same numbering, so getShortDate01 reads index 0.
	 */
	public String getShortDate01(){
		  return getShortDate(0);
	 }
public String getShortDate02(){
		  return getShortDate(1);
	 }
public String getShortDate03(){
	  return getShortDate(2);
 }
public String getShortDate04(){
	  return getShortDate(3);
 }
public String getShortDate05(){
	  return getShortDate(4);
 }
public String getShortDate06(){
	  return getShortDate(5);
 }
public String getShortDate07(){
	  return getShortDate(6);
 }
public String getShortDate08(){
	  return getShortDate(7);
 }
public String getShortDate09(){
	  return getShortDate(8);
 }
public String getShortDate10(){
	  return getShortDate(9);
 }
public String getShortDate11(){
	  return getShortDate(10);
 }
public String getShortDate12(){
	  return getShortDate(11);
 }
public String getShortDate13(){
	  return getShortDate(12);
 }
public String getShortDate14(){
	  return getShortDate(13);
 }
public String getShortDate15(){
	  return getShortDate(14);
 }
public String getShortDate16(){
	  return getShortDate(15);
 }
public String getShortDate17(){
	  return getShortDate(16);
 }
public String getShortDate18(){
	  return getShortDate(17);
 }
public String getShortDate19(){
	  return getShortDate(18);
 }
public String getShortDate20(){
	  return getShortDate(19);
 }

public String getShortDate21(){
	  return getShortDate(20);
}
public String getShortDate22(){
	  return getShortDate(21);
}
public String getShortDate23(){
	  return getShortDate(22);
}
public String getShortDate24(){
	  return getShortDate(23);
}
public String getShortDate25(){
	  return getShortDate(24);
}
public String getShortDate26(){
	  return getShortDate(25);
}
public String getShortDate27(){
	  return getShortDate(26);
}
public String getShortDate28(){
	  return getShortDate(27);
}
public String getShortDate29(){
	  return getShortDate(28);
}
public String getShortDate30(){
	  return getShortDate(29);
}


/**
 * Full-date getters follow the same numbering, so getFullDate30 reads index 29.
 */
public String getFullDate01(){
	  return getFullDate(0);
}
public String getFullDate02(){
	  return getFullDate(1);
}
public String getFullDate03(){
	  return getFullDate(2);
}
public String getFullDate04(){
	  return getFullDate(3);
}
public String getFullDate05(){
	  return getFullDate(4);
}
public String getFullDate06(){
	  return getFullDate(5);
}
public String getFullDate07(){
	  return getFullDate(6);
}
public String getFullDate08(){
	  return getFullDate(7);
}
public String getFullDate09(){
	  return getFullDate(8);
}
public String getFullDate10(){
	  return getFullDate(9);
}
public String getFullDate11(){
	  return getFullDate(10);
}
public String getFullDate12(){
	  return getFullDate(11);
}
public String getFullDate13(){
	  return getFullDate(12);
}
public String getFullDate14(){
	  return getFullDate(13);
}
public String getFullDate15(){
	  return getFullDate(14);
}
public String getFullDate16(){
	  return getFullDate(15);
}
public String getFullDate17(){
	  return getFullDate(16);
}
public String getFullDate18(){
	  return getFullDate(17);
}
public String getFullDate19(){
	  return getFullDate(18);
}
public String getFullDate20(){
	  return getFullDate(19);
}

public String getFullDate21(){
	  return getFullDate(20);
}
public String getFullDate22(){
	  return getFullDate(21);
}
public String getFullDate23(){
	  return getFullDate(22);
}
public String getFullDate24(){
	  return getFullDate(23);
}
public String getFullDate25(){
	  return getFullDate(24);
}
public String getFullDate26(){
	  return getFullDate(25);
}
public String getFullDate27(){
	  return getFullDate(26);
}
public String getFullDate28(){
	  return getFullDate(27);
}
public String getFullDate29(){
	  return getFullDate(28);
}
public String getFullDate30(){
	  return getFullDate(29);
}
}
