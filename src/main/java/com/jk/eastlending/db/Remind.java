package com.jk.eastlending.db;

import com.jk.eastlending.dao.DaoSession;
import com.jk.eastlending.dao.RemindDao;

import org.greenrobot.greendao.DaoException;

/**
 * A stored reminder for a loan. New reminders get a null id, and the repository always sets the
 * type to 1.
 */
public class Remind {
    private Long id;
    private String loanId;
    private Integer type;
    /**
     * These fields are transient, so serialization skips the session and DAO. They must be
     * restored with attach.
     */
    private transient DaoSession daoSession;
    private transient RemindDao myDao;

    public Remind(Long id, String loanId, Integer type) {
        this.id = id;
        this.loanId = loanId;
        this.type = type;
    }

    public Remind() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoanId() {
        return this.loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Binds this entity to a session so the DAO operations below can be used.
     */
    public void attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRemindDao() : null;
    }

    /**
     * Entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
