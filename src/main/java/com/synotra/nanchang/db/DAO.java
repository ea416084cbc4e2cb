package com.synotra.nanchang.db;

import java.io.Serializable;
import java.util.List;

public interface DAO<T> {
	
	/**添加数据
	 * @param t 要插入的实体对像
	 * @return 新的ID
	 */
	long insert(T t);
	/**修改数据
	 * @param t 要修改的实体对像
	 * @return 受影响的行数
	 */
	int update(T t);
	/**获取对象。
	 * @return
	 */
	T getInstance();
	/**删除数据
	 * @param id 要删除的数据对象ID
	 * @return 受影响的行数
	 */
	int delete(Serializable id);
	/**获取所有数据
	 * @return 数据对像
	 */
	List<T> findAll();
	boolean tabbleIsExist(String tableName);
	/**
	 * Takes a whole SQL statement, not a table name like tabbleIsExist.
	 */
	void createTable(String sql);
	
}
