package com.welrivio.pavo.acegi.acls.dao;

import com.welrivio.pavo.acegi.acls.model.AclEntry;
import com.welrivio.pavo.core.dao.GenericDAO;

/**
 * deleteBySid removes every entry for the SID and returns the row count.
 */
public interface AclEntryDAO extends GenericDAO<AclEntry, Long> {
  public int deleteBySid(Long sidId);
}
