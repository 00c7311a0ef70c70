package com.jk.eastlending.db;

import com.jk.eastlending.dao.RemindDao;

import org.greenrobot.greendao.query.WhereCondition;

public class RemindRepository {
    private RemindDao dao;

    public RemindRepository(RemindDao dao) {
        this.dao = dao;
    }

    /**
     * Looks up a Remind by its loanId property, using the given content.
     */
    public Remind findByContent(String content) {
        return dao.m().a(RemindDao.Properties.loanId.a(content), new WhereCondition[0]).c().g();
    }

    public void addRemind(String content) {
        // The id is left null and the type is always 1.
        Remind remind = new Remind(null, content, 1);
        dao.e(remind);
    }

    public void removeRemind(String content) {
        // The lookup uses the same loanId match as findByContent.
        Remind remind = findByContent(content);
        dao.h(remind);
    }
}
