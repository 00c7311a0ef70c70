/*
 * Keys reminder rows by their loan id string, which is looked up, inserted or deleted through the
 * RemindDao passed in.
 */
package com.jk.eastlending.db;

import com.jk.eastlending.dao.RemindDao;

import org.greenrobot.greendao.query.WhereCondition;

public class RemindRepository {
    private RemindDao dao;

    public RemindRepository(RemindDao dao) {
        this.dao = dao;
    }

    public Remind findByContent(String content) {
        // greenDAO's unique() yields null when no row matches and throws when more than one does.
        return dao.queryBuilder().where(RemindDao.Properties.loanId.eq(content), new WhereCondition[0]).build().unique();
    }

    public void addRemind(String content) {
        // The row is created with no id and a fixed type of 1.
        Remind remind = new Remind(null, content, 1);
        dao.insert(remind);
    }

    public void removeRemind(String content) {
        Remind remind = findByContent(content);
        dao.delete(remind);
    }
}
