drop table if exists $PREFIX_CATEGORY;
-- (comments go below the drops: a drop that follows a comment is not seen by -clean)
-- The management tables of the DISA manager (MariaDB / MySQL). DisaSchemaExporter runs each statement with
-- $PREFIX replaced by disa.table.prefix; with -clean it runs only the drop statements.
-- The columns in mixed case belong to the older readers (index.DisaManageDB) and have defaults, so both
-- generations of code run on one database.
create table $PREFIX_CATEGORY (
	CATID VARCHAR(64) NOT NULL,
	-- name:ROLE pairs, comma separated, e.g. car:CAR,attr:ATTR
	ROLE_TYPE VARCHAR(1000) NOT NULL,
	PRIMARY KEY (CATID)
) DEFAULT CHARSET=utf8mb4;

drop table if exists $PREFIX_DB_SETTING;
create table $PREFIX_DB_SETTING (
	DB_NAME VARCHAR(64) NOT NULL,
	DRIVER VARCHAR(256) NOT NULL,
	-- url, or url|second url tried when the first fails
	URL VARCHAR(1000) NOT NULL,
	USER_ID VARCHAR(128),
	-- encrypted with util.SimpleEncoder
	PASSWORD_STR VARCHAR(512),
	DESCRIPTION VARCHAR(1000),
	IS_SOURCE CHAR(1) DEFAULT 'Y',
	PRIMARY KEY (DB_NAME)
) DEFAULT CHARSET=utf8mb4;

drop table if exists $PREFIX_COLLECTION;
create table $PREFIX_COLLECTION (
	COLLECTION_ID VARCHAR(64) NOT NULL,
	COLLECTION_DESC VARCHAR(1000),
	SOURCE_DB_NAME VARCHAR(64),
	RESULT_DB_NAME VARCHAR(64),
	CATID VARCHAR(64),
	ROLE_TYPE VARCHAR(1000),
	TIME_INTERVAL INT DEFAULT 0,
	USE_YN CHAR(1) DEFAULT 'Y',
	DISA_OPTION INT DEFAULT 0,
	QUERY_STR TEXT,
	ID_FIELD VARCHAR(128),
	DATE_FIELD VARCHAR(128),
	CONTENT_FIELD VARCHAR(1000),
	FETCH_SIZE INT DEFAULT 1000,
	-- the older readers
	CATEGORY_ID VARCHAR(64),
	SECTION_ID VARCHAR(64),
	useYN CHAR(1) DEFAULT 'Y',
	inputDBDriver VARCHAR(256),
	inputDBUrl VARCHAR(1000),
	inputDBID VARCHAR(128),
	inputDBPasswd VARCHAR(512),
	resultDBDriver VARCHAR(256),
	resultDBUrl VARCHAR(1000),
	resultDBID VARCHAR(128),
	resultDBPasswd VARCHAR(512),
	inputSQL TEXT,
	idField VARCHAR(128),
	pubDateField VARCHAR(128),
	contentFields VARCHAR(1000),
	addFields VARCHAR(1000),
	NeRoles VARCHAR(1000),
	indexInterval INT DEFAULT 0,
	disaOption INT DEFAULT 0,
	PRIMARY KEY (COLLECTION_ID)
) DEFAULT CHARSET=utf8mb4;

drop table if exists $PREFIX_COLLECTION_STATUS;
create table $PREFIX_COLLECTION_STATUS (
	COLLECTION_ID VARCHAR(64) NOT NULL,
	TOTAL_CANDIDATE INT DEFAULT 0,
	TOTAL_ELECTION INT DEFAULT 0,
	ADD_CANDIDATE INT DEFAULT 0,
	ADD_ELECTION INT DEFAULT 0,
	-- milliseconds (CollectionStatusDB), or yyyyMMddHHmmss (the older DisaManageDB)
	START_TIME BIGINT NOT NULL DEFAULT 0,
	END_TIME BIGINT DEFAULT 0,
	TOTAL_RUNTIME BIGINT DEFAULT 0,
	LAST_DOCID VARCHAR(128),
	LAST_PUBDATE VARCHAR(32) DEFAULT '',
	-- A running, S done, R done with insert failures, F failed
	STATUS CHAR(1) DEFAULT '',
	PRIMARY KEY (COLLECTION_ID, START_TIME)
) DEFAULT CHARSET=utf8mb4;

-- the tool tables
-- Tables of fixed names for the tools. They are made only when missing, so their rows (the uploaded
-- dictionary and examples) outlive an initialize, and -clean leaves them.
-- emo_feature: the dictionary words that tool.DicUploader uploads (type and tag of a word, its synonyms).
create table if not exists emo_feature (
	id INT NOT NULL AUTO_INCREMENT,
	word VARCHAR(255) NOT NULL,
	type VARCHAR(64),
	tag VARCHAR(64),
	synonym VARCHAR(1000) DEFAULT '',
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

-- emo_grammar: grammar patterns, obj holds the $ tokens of word (tool.GrammarTunner)
create table if not exists emo_grammar (
	id INT NOT NULL AUTO_INCREMENT,
	word VARCHAR(1000) NOT NULL,
	obj VARCHAR(1000) DEFAULT '',
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;

-- disa_example: example texts, one a file (tool.DBConnector.uploadFile)
create table if not exists disa_example (
	id INT NOT NULL AUTO_INCREMENT,
	filename VARCHAR(255) NOT NULL,
	bodytext MEDIUMTEXT,
	PRIMARY KEY (id)
) DEFAULT CHARSET=utf8mb4;
