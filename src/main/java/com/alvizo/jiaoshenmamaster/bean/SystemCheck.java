/*
 * Forms a tree of check nodes through the childNode list of further SystemCheck objects. toString
 * prints childNode with the list's own toString, which prints each child in turn, so the output
 * covers the whole subtree.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;
import java.util.List;

public class SystemCheck implements Serializable{
	private static final long serialVersionUID = 1L;

	/**是否删除*/
	public int isDelete;
	/**节点编号*/
	public String level;
	/**节点排序号*/
	public int sort;
	public String name; 
	/**是否正常*/
	public int isNormal;
	public String value;
	/**子节点*/
	public List<SystemCheck> childNode;
	@Override
	public String toString() {
		return "SystemCheck [isDelete=" + isDelete + ", level=" + level + ", sort=" + sort + ", name=" + name
				+ ", isNormal=" + isNormal + ", value=" + value + ", childNode=" + childNode + "]";
	}

	
}
