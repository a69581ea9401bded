-- The sample collection "test": a source table of three documents and the rows that register it (category
-- PRODUCT of the sample dictionary, one database setting for source and result, the collection in the
-- columns of both generations of readers). Run it on the management database after DisaSchemaExporter:
--   mariadb --protocol=TCP -h127.0.0.1 -P3307 -uroot disa < dist/conf/collection.test.sql
create table if not exists SAMPLE_DOC (
	DID VARCHAR(32) NOT NULL,
	PUBDATE DATE NOT NULL,
	TITLE VARCHAR(200),
	BODY TEXT,
	PRIMARY KEY (DID)
) DEFAULT CHARSET=utf8mb4;
delete from SAMPLE_DOC;
insert into SAMPLE_DOC values ('d1', '2024-01-01', '그랜저 시승기', '그랜저는 디자인이 이뻐요. 연비는 나빠요.');
insert into SAMPLE_DOC values ('d2', '2024-01-02', '모하비 후기', '모하비는 성능이 좋아요.');
insert into SAMPLE_DOC values ('d3', '2024-01-03', '쏘나타 가격', '쏘나타는 가격이 비싸요.');
insert into DISA_CATEGORY (CATID, ROLE_TYPE) values ('PRODUCT', 'obj:OBJECT,attr:ATTRIBUTE,opinion:OPINION');
-- PASSWORD_STR holds SimpleEncoder.encrypt(password); NULL for the empty password
insert into DISA_DB_SETTING (DB_NAME, DRIVER, URL, USER_ID, PASSWORD_STR, DESCRIPTION, IS_SOURCE) values ('sample',
	'com.mysql.cj.jdbc.Driver', 'jdbc:mysql://127.0.0.1:3307/disa?createDatabaseIfNotExist=true&characterEncoding=UTF-8',
	'root', NULL, 'the sample source and result database', 'Y');
-- DISA_OPTION 29: IndexRunner.run2 initializes (1) and saves sentences (4), relations (8) and entities (16)
insert into DISA_COLLECTION (COLLECTION_ID, COLLECTION_DESC, SOURCE_DB_NAME, RESULT_DB_NAME, CATID, TIME_INTERVAL,
	DISA_OPTION, QUERY_STR, ID_FIELD, DATE_FIELD, CONTENT_FIELD, FETCH_SIZE,
	CATEGORY_ID, inputDBDriver, inputDBUrl, inputDBID, inputDBPasswd, resultDBDriver, resultDBUrl, resultDBID,
	resultDBPasswd, inputSQL, idField, pubDateField, contentFields, NeRoles, indexInterval, disaOption)
values ('test', 'sample car reviews', 'sample', 'sample', 'PRODUCT', 60,
	29, 'select DID, PUBDATE, TITLE, BODY from SAMPLE_DOC', 'DID', 'PUBDATE', 'TITLE,BODY', 1000,
	'PRODUCT', 'com.mysql.cj.jdbc.Driver', 'jdbc:mysql://127.0.0.1:3307/disa?createDatabaseIfNotExist=true&characterEncoding=UTF-8',
	'root', '', 'com.mysql.cj.jdbc.Driver', 'jdbc:mysql://127.0.0.1:3307/disa?createDatabaseIfNotExist=true&characterEncoding=UTF-8',
	'root', '', 'select DID, PUBDATE, TITLE, BODY from SAMPLE_DOC order by PUBDATE desc', 'DID', 'PUBDATE', 'TITLE,BODY',
	'OBJECT,ATTRIBUTE,OPINION', 60, 1);
