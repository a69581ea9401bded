drop table if exists $PREFIX_RES_S_$COLLECTION;
-- (comments go below the drops: a drop that follows a comment is not seen by -clean)
-- The result tables of one collection (MariaDB / MySQL), as index.DisaResultDB writes them.
-- DisaResultSchemaExporter -coll ID replaces $PREFIX, $COLLECTION (the collection ID in upper case) and
-- repeats the four $ROLE_ lines once per role of the collection's category; with -clean it runs only the drops.
create table $PREFIX_RES_S_$COLLECTION (
	DID VARCHAR(32) NOT NULL,
	FIELD_NAME VARCHAR(128) NOT NULL,
	SEN_START INT NOT NULL,
	SEN_END INT NOT NULL,
	SENTENCE VARCHAR(4000) NOT NULL,
	PUBDATE CHAR(10) NOT NULL,
	STATUS CHAR(1) DEFAULT '',
	PRIMARY KEY (DID, FIELD_NAME, SEN_START, SEN_END)
) DEFAULT CHARSET=utf8mb4;

drop table if exists $PREFIX_RES_E_$COLLECTION;
create table $PREFIX_RES_E_$COLLECTION (
	DID VARCHAR(32) NOT NULL,
	FIELD_NAME VARCHAR(128) NOT NULL,
	SEN_START INT NOT NULL,
	SEN_END INT NOT NULL,
	TAG VARCHAR(64) NOT NULL,
	LEX VARCHAR(32) NOT NULL,
	ENT_START INT NOT NULL,
	ENT_END INT NOT NULL,
	PUBDATE CHAR(10) NOT NULL,
	STATUS CHAR(1) DEFAULT '',
	PRIMARY KEY (DID, FIELD_NAME, SEN_START, SEN_END, ENT_START, ENT_END)
) DEFAULT CHARSET=utf8mb4;

drop table if exists $PREFIX_RES_R_$COLLECTION;
create table $PREFIX_RES_R_$COLLECTION (
	DID VARCHAR(32) NOT NULL,
	FIELD_NAME VARCHAR(128) NOT NULL,
	SEN_START INT NOT NULL,
	SEN_END INT NOT NULL,
	DECISION CHAR(64),
	PUBDATE CHAR(10) NOT NULL,
	STATUS CHAR(1) DEFAULT '',
	$ROLE_TAG VARCHAR(64) NOT NULL,
	$ROLE_LEX VARCHAR(32) NOT NULL,
	$ROLE_ENT_START INT NOT NULL,
	$ROLE_ENT_END INT NOT NULL,
	PRIMARY KEY (DID, FIELD_NAME, SEN_START, SEN_END, $ROLE_ENT_START, $ROLE_ENT_END)
) DEFAULT CHARSET=utf8mb4;

drop view if exists $PREFIX_$COLLECTION_RESULT_ENTITY;
-- the entity table under the name that database.handler.ResultEntityDB reads: <prefix>_RESULT_ENTITY,
-- with disa.table.prefix=$PREFIX_<ID> in result/disa.result.<ID>.rdbms.properties
create view $PREFIX_$COLLECTION_RESULT_ENTITY as select * from $PREFIX_RES_E_$COLLECTION;
