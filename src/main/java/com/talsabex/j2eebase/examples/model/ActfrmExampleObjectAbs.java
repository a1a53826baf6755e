/*
 * Example model whose date fields can be read and written either as Date objects or as strings.
 * String conversion goes through the base class's shared df and shortDf formats, plus a
 * class-level year-month format. The string setters turn null or empty input into a null date. If
 * parsing fails, they print the expected pattern and the stack trace and leave the earlier value
 * in place. The string getters format the stored date back.
 */
package com.talsabex.j2eebase.examples.model;

import com.talsabex.j2eebase.model.TopsJ2EEBaseModel;

import java.text.SimpleDateFormat;
import java.util.Date;

import util.SynchronizedDateFormat;

public class ActfrmExampleObjectAbs extends TopsJ2EEBaseModel
{
	private static final long serialVersionUID = 1L;
	private String id;

	private String name;
	private Date birthDate;
	private int length;
	private Date createTime;
	private Date inMonth;

	/**
	 * A parse failure is caught here, so a bad string silently keeps the previous createTime
	 * rather than throwing to the caller.
	 */
	public void setFd_CreateTime(String strCreateTime)
	{
		if (strCreateTime == null || "".equals(strCreateTime))
		{
			createTime = null;
		} else
		{
			try
			{
				createTime = TopsJ2EEBaseModel.df.parse(strCreateTime);
			} catch (Exception ex)
			{
				System.out.println("createTime的格式必须为:"+TopsJ2EEBaseModel.df.toPattern());
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns an empty string rather than null when no time is set, so the result can be placed
	 * straight into text.
	 */
	public String getFd_CreateTime()
	{
		if (createTime == null)
		{
			return "";
		} else
		{
			return TopsJ2EEBaseModel.df.format(createTime);
		}
	}

	/**
	 * Behaves like setFd_CreateTime but parses with shortDf. The Date setter setBirthDate writes
	 * the same field, so the two setters overwrite each other.
	 */
	public void setSd_BirthDate(String strBirthDate)
	{
		if (strBirthDate == null || "".equals(strBirthDate))
		{
			birthDate = null;
		} else
		{
			try
			{
				birthDate = TopsJ2EEBaseModel.shortDf.parse(strBirthDate);
			} catch (Exception ex)
			{
				System.out.println("birthDate的格式必须为:"+TopsJ2EEBaseModel.shortDf.toPattern());
				ex.printStackTrace();
			}
		}
	}

	public String getSd_BirthDate()
	{
		if (birthDate == null)
		{
			return "";
		} else
		{
			return TopsJ2EEBaseModel.shortDf.format(birthDate);
		}
	}

	/**
	 * One static instance shared by every object. It parses a four-digit year, the character 年, a
	 * two-digit month, then 月.
	 */
	private static final SimpleDateFormat mySdf = new SynchronizedDateFormat("yyyy年MM月");

	public void setStrInMonth(String val)
	{
		if (val == null || "".equals(val))
		{
			inMonth = null;
		} else
		{
			try
			{
				inMonth = mySdf.parse(val);
			} catch (Exception ex)
			{
				System.out.println("inMonth的格式必须为:"+mySdf.toPattern());
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the other string getters, this returns null, not an empty string, when inMonth is
	 * unset.
	 */
	public String getStrInMonth()
	{
		if (inMonth == null)
		{
			return null;
		} else
		{
			return mySdf.format(inMonth);
		}
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Date getBirthDate()
	{
		return birthDate;
	}

	public void setBirthDate(Date birthDate)
	{
		this.birthDate = birthDate;
	}

	public int getLength()
	{
		return length;
	}

	public void setLength(int length)
	{
		this.length = length;
	}

	public Date getCreateTime()
	{
		return createTime;
	}

	public void setCreateTime(Date createTime)
	{
		this.createTime = createTime;
	}

	public Date getInMonth()
	{
		return inMonth;
	}

	public void setInMonth(Date inMonth)
	{
		this.inMonth = inMonth;
	}
}
