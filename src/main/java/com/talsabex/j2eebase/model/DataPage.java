/*
 * Holds one page of query results together with paging numbers. It can export the numbers as JSON,
 * fill them into a URL template, or build an HTML navigation string with links to the first page,
 * a window of nearby pages and the last page. The counts are set by the caller and are not checked
 * against one another.
 */
package com.talsabex.j2eebase.model;

import java.io.Serializable;
import java.util.List;

import net.sf.json.JSONObject;

public class DataPage implements Serializable
{
	private static final long serialVersionUID = 1L;
	private List pageData;
	public List getPageData()
	{
		return pageData;
	}

	public void setPageData(List val)
	{
		pageData=val;
	}

	private String pageStr;
	
	public String getPageStr()
	{
		return pageStr;
	}

	public void setPageStr(String val)
	{
		pageStr=val;
	}
	
	/**
	 * -1 marks a value the caller has not set.
	 */
	private int pageCount=-1;
	private int totalRecordCount=-1;
	private int pageRecordCount=-1;
	private int pageIndex=-1;	
	
	public void setPageCount(int val)
	{
		pageCount=val;
	}
	
	public int getPageCount()
	{
		return pageCount;
	}
	
	/**
	 * Derived from the list's size, so pageData must be set before this, toJSon or getPageStr is
	 * called.
	 */
	public int getPageRecordCount()
	{
		return this.pageData.size();
	}
	
	public void setTotalRecordCount(int val)
	{
		totalRecordCount=val;
	}
	
	public int getTotalRecordCount()
	{
		return totalRecordCount;
	}
	
	public void setPageIndex(int val)
	{
		pageIndex=val;
	}
	
	public int getPageIndex()
	{
		return pageIndex;
	}

	public JSONObject toJSon()
	{
		JSONObject result = new JSONObject();
		result.put("pageCount", this.pageCount);
		result.put("totalRecordCount", this.totalRecordCount);
		result.put("pageRecordCount", this.getPageRecordCount());
		result.put("pageIndex", this.pageIndex);
		result.put("pagesize", this.pagesize);
		return result;
	}

	/**
	 * Plain text replacement of each marked name. For example, "list?p=<$pageIndex$>" with
	 * pageIndex 3 gives "list?p=3". Names that are not recognised are left untouched.
	 */
	public String getPageStr(String formattedPageUrl,String leftSigString,String rightSigString)
	{
		String result = formattedPageUrl;
		// placeholders are matched literally, so markers such as "<$" and "$>" work
		result = result.replace(leftSigString+"pageCount"+rightSigString, pageCount+"");
		result = result.replace(leftSigString+"totalRecordCount"+rightSigString, totalRecordCount+"");
		result = result.replace(leftSigString+"pageRecordCount"+rightSigString, getPageRecordCount()+"");
		result = result.replace(leftSigString+"pageIndex"+rightSigString, pageIndex+"");
		return result;
	}
	
	public String getPageStr(String formattedPageUrl)
	{
		return getPageStr(formattedPageUrl, "<$", "$>");
	}

	private int pagesize=50;

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	private String pageurl;

	public String getPageurl() {
		return pageurl;
	}

	public void setPageurl(String pageurl) {
		this.pageurl = pageurl;
	}

	/**
	 * The result goes into pageStr, which getPageStr() returns. pageUrl must be non-empty, because
	 * its last character is read.
	 */
	public void setPagestr(int ipage,String pageUrl)
	{
		String	strPage;
		strPage="";
		// A pagesize of zero or less leaves pageStr empty.
		if(pagesize>0)
		{
			strPage+="共";

			strPage+=String.valueOf(totalRecordCount);

			strPage+="条记录，共";

			strPage+=String.valueOf(pageCount);
			strPage+="页，当前是第";

			strPage+=String.valueOf(ipage);
			strPage+="页，      ";


			// Keeps up to five pages on each side. For example, ipage=3 and pageCount=20 give
			// istart=0 and iend=8, which produce links 1 to 8.
			int istart = ipage - 5;
			int iend = ipage + 5;
			if (istart < 0)
			{
				istart = 0;
			}
			if (iend > pageCount)
			{
				iend = pageCount;
			}

			pageUrl=pageUrl.trim();
			
			// A URL ending in '=' is taken as ready for the page number. Otherwise page= is
			// appended after '?', or after '&' if a query string already exists.
			if(pageUrl.charAt(pageUrl.length()-1)!='=')
			{
				//如果参数中没有?则加?，否则加&
				if(pageUrl.contains("?"))
				{
					pageUrl = "<a href='"+pageUrl+"&page=";	
				}
				else
				{
					pageUrl = "<a href='"+pageUrl+"?page=";	
				}
			}
			else
			{
				pageUrl = "<a href='"+pageUrl;						
			}
			
			
			strPage+=pageUrl;
			strPage+=String.valueOf(1);
			strPage+="'>";
			strPage+="首页";
			strPage+="</a>";
			strPage+="  ";

			// i is zero-based, so each link shows and targets i+1.
			for (int i = istart; i < iend; i++)
			{
				strPage+=pageUrl;
				strPage+=String.valueOf(i+1);
				strPage+="'>";
				strPage+=String.valueOf(i+1);
				strPage+="</a>";
				strPage+="  ";
			}

			// With pageCount still at -1, the last-page link targets -1.
			strPage+=pageUrl;
			strPage+=String.valueOf(pageCount);
			strPage+="'>";
			strPage+="末页";
			strPage+="</a>";
			strPage+="  ";
		}	
		
		this.pageStr=strPage;
	}
}
