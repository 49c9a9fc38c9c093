-- MariaDB schema of the Security library, with the rows its jobs need.
-- Load it into an empty database: mariadb pavo < schema.sql

CREATE TABLE pv_user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    username VARCHAR(255) NOT NULL UNIQUE,
    password VARCHAR(255),
    lastname VARCHAR(255),
    firstname VARCHAR(255),
    salutation VARCHAR(50),
    nric VARCHAR(50),
    nricType VARCHAR(50),
    effectiveDate DATETIME,
    expiryDate DATETIME,
    status VARCHAR(20)
);

CREATE TABLE pv_user_password (
    id BIGINT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    password2 VARCHAR(255),
    password3 VARCHAR(255),
    nextPasswordChange DATETIME,
    changeNow BOOLEAN NOT NULL DEFAULT FALSE,
    changeable BOOLEAN NOT NULL DEFAULT TRUE,
    expirable BOOLEAN NOT NULL DEFAULT TRUE,
    FOREIGN KEY (id) REFERENCES pv_user (id)
);

CREATE TABLE pv_user_online (
    id BIGINT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    sessionId VARCHAR(255),
    ip VARCHAR(64),
    loginTime DATETIME(3),
    lastLoginTime DATETIME(3),
    logoutTime DATETIME(3),
    login BOOLEAN NOT NULL DEFAULT FALSE,
    loginAttempt INT NOT NULL DEFAULT 0,
    FOREIGN KEY (id) REFERENCES pv_user (id) ON DELETE CASCADE
);

CREATE TABLE pv_user_unavailable (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    user_id BIGINT NOT NULL,
    startDate DATETIME,
    endDate DATETIME,
    FOREIGN KEY (user_id) REFERENCES pv_user (id) ON DELETE CASCADE
);

CREATE TABLE pv_user_preference (
    user_id BIGINT NOT NULL,
    name VARCHAR(255) NOT NULL,
    value VARCHAR(255),
    PRIMARY KEY (user_id, name),
    FOREIGN KEY (user_id) REFERENCES pv_user (id) ON DELETE CASCADE
);

CREATE TABLE pv_role (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(255) NOT NULL,
    description VARCHAR(255),
    enable BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE pv_group (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(255) NOT NULL,
    status VARCHAR(20)
);

CREATE TABLE pv_user_role (
    user_id BIGINT NOT NULL,
    role_id BIGINT NOT NULL,
    PRIMARY KEY (user_id, role_id),
    FOREIGN KEY (user_id) REFERENCES pv_user (id) ON DELETE CASCADE,
    FOREIGN KEY (role_id) REFERENCES pv_role (id) ON DELETE CASCADE
);

CREATE TABLE pv_user_group (
    user_id BIGINT NOT NULL,
    group_id BIGINT NOT NULL,
    PRIMARY KEY (user_id, group_id),
    FOREIGN KEY (user_id) REFERENCES pv_user (id) ON DELETE CASCADE,
    FOREIGN KEY (group_id) REFERENCES pv_group (id) ON DELETE CASCADE
);

CREATE TABLE pv_group_role (
    group_id BIGINT NOT NULL,
    role_id BIGINT NOT NULL,
    PRIMARY KEY (group_id, role_id),
    FOREIGN KEY (group_id) REFERENCES pv_group (id) ON DELETE CASCADE,
    FOREIGN KEY (role_id) REFERENCES pv_role (id) ON DELETE CASCADE
);

CREATE TABLE pv_virtual_role (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    parent_id BIGINT,
    name VARCHAR(255) NOT NULL,
    description VARCHAR(255),
    dn_role_id BIGINT,
    rdn_role_id BIGINT,
    group_id BIGINT,
    allowMember SMALLINT NOT NULL DEFAULT 0,
    dn VARCHAR(1000),
    enable BOOLEAN NOT NULL DEFAULT TRUE,
    FOREIGN KEY (parent_id) REFERENCES pv_virtual_role (id)
);

CREATE TABLE pv_access (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    day SMALLINT NOT NULL DEFAULT 0,
    date DATE,
    global BOOLEAN NOT NULL DEFAULT FALSE,
    status BOOLEAN NOT NULL DEFAULT FALSE,
    user_id BIGINT,
    role_id BIGINT,
    group_id BIGINT,
    FOREIGN KEY (user_id) REFERENCES pv_user (id) ON DELETE CASCADE,
    FOREIGN KEY (role_id) REFERENCES pv_role (id) ON DELETE CASCADE,
    FOREIGN KEY (group_id) REFERENCES pv_group (id) ON DELETE CASCADE
);

CREATE TABLE pv_access_period (
    access_id BIGINT NOT NULL,
    startHour INT NOT NULL,
    startMinute INT NOT NULL,
    endHour INT NOT NULL,
    endMinute INT NOT NULL,
    FOREIGN KEY (access_id) REFERENCES pv_access (id) ON DELETE CASCADE
);

CREATE TABLE pv_module (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(255) NOT NULL,
    status BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE pv_code (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    category VARCHAR(255) NOT NULL,
    name VARCHAR(255) NOT NULL,
    parent_id BIGINT,
    module_id BIGINT,
    displayOrder INT NOT NULL DEFAULT 0,
    status BOOLEAN NOT NULL DEFAULT FALSE,
    FOREIGN KEY (parent_id) REFERENCES pv_code (id),
    FOREIGN KEY (module_id) REFERENCES pv_module (id)
);

CREATE TABLE pv_configuration (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(255) NOT NULL,
    value VARCHAR(1000),
    category VARCHAR(255),
    module_id BIGINT,
    FOREIGN KEY (module_id) REFERENCES pv_module (id)
);

CREATE TABLE pv_holiday (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    date DATE NOT NULL,
    description VARCHAR(255)
);

CREATE TABLE pv_sequence (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(255) NOT NULL,
    lastKey BIGINT NOT NULL DEFAULT 0,
    incrementBy BIGINT NOT NULL DEFAULT 1,
    min_value BIGINT NOT NULL DEFAULT 0,
    max_value BIGINT NOT NULL,
    is_cycle BOOLEAN NOT NULL DEFAULT FALSE,
    pattern VARCHAR(255)
);

CREATE TABLE pv_audit_group (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(255) NOT NULL,
    level SMALLINT NOT NULL,
    module_id BIGINT,
    FOREIGN KEY (module_id) REFERENCES pv_module (id)
);

CREATE TABLE pv_audit_class (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    className VARCHAR(255) NOT NULL,
    audit_group_id BIGINT,
    FOREIGN KEY (audit_group_id) REFERENCES pv_audit_group (id)
);

CREATE TABLE pv_audit (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    audit_group_id BIGINT NOT NULL,
    messageKey VARCHAR(255) NOT NULL,
    arguments TEXT,
    createdOn DATETIME(3) NOT NULL DEFAULT CURRENT_TIMESTAMP(3),
    FOREIGN KEY (audit_group_id) REFERENCES pv_audit_group (id)
);

CREATE TABLE pv_job_detail (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    version BIGINT NOT NULL DEFAULT 0,
    name VARCHAR(255) NOT NULL,
    group_name VARCHAR(255),
    status VARCHAR(20)
);

-- The ACL tables of Spring Security's JdbcMutableAclService. acl_sid also keeps the type
-- (1 user, 2 role, 3 group) and the id of the sid's owner, written by the triggers below.
CREATE TABLE acl_class (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    class VARCHAR(255) NOT NULL UNIQUE
);

CREATE TABLE acl_sid (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    principal BOOLEAN NOT NULL,
    sid VARCHAR(255) NOT NULL,
    type INT,
    identity BIGINT
);

CREATE TABLE acl_object_identity (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    object_id_class BIGINT NOT NULL,
    object_id_identity BIGINT NOT NULL,
    parent_object BIGINT,
    owner_sid BIGINT,
    entries_inheriting BOOLEAN NOT NULL,
    UNIQUE (object_id_class, object_id_identity),
    FOREIGN KEY (object_id_class) REFERENCES acl_class (id),
    FOREIGN KEY (parent_object) REFERENCES acl_object_identity (id)
);

CREATE TABLE acl_entry (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    acl_object_identity BIGINT NOT NULL,
    ace_order INT NOT NULL DEFAULT 0,
    sid BIGINT NOT NULL,
    mask INT NOT NULL,
    granting BOOLEAN NOT NULL,
    audit_success BOOLEAN NOT NULL DEFAULT FALSE,
    audit_failure BOOLEAN NOT NULL DEFAULT FALSE,
    FOREIGN KEY (acl_object_identity) REFERENCES acl_object_identity (id) ON DELETE CASCADE
);

-- Every user has its sign-in record and every user, role and group its sid from the moment it
-- is stored; a sid follows its owner's name.
CREATE TRIGGER pv_user_online_ai AFTER INSERT ON pv_user FOR EACH ROW
    INSERT INTO pv_user_online (id) VALUES (NEW.id);
CREATE TRIGGER pv_user_sid_ai AFTER INSERT ON pv_user FOR EACH ROW
    INSERT INTO acl_sid (principal, sid, type, identity) VALUES (TRUE, NEW.username, 1, NEW.id);
CREATE TRIGGER pv_user_sid_au AFTER UPDATE ON pv_user FOR EACH ROW
    UPDATE acl_sid SET sid = NEW.username WHERE type = 1 AND identity = NEW.id;
CREATE TRIGGER pv_role_sid_ai AFTER INSERT ON pv_role FOR EACH ROW
    INSERT INTO acl_sid (principal, sid, type, identity) VALUES (FALSE, NEW.name, 2, NEW.id);
CREATE TRIGGER pv_role_sid_au AFTER UPDATE ON pv_role FOR EACH ROW
    UPDATE acl_sid SET sid = NEW.name WHERE type = 2 AND identity = NEW.id;
CREATE TRIGGER pv_group_sid_ai AFTER INSERT ON pv_group FOR EACH ROW
    INSERT INTO acl_sid (principal, sid, type, identity) VALUES (FALSE, NEW.name, 3, NEW.id);
CREATE TRIGGER pv_group_sid_au AFTER UPDATE ON pv_group FOR EACH ROW
    UPDATE acl_sid SET sid = NEW.name WHERE type = 3 AND identity = NEW.id;

-- The role that UserManager.createUser gives every new user.
INSERT INTO pv_role (name, description, enable) VALUES ('ROLE_PAVOUSER', 'Every user', TRUE);
