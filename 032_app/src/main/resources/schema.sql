CREATE TABLE IF NOT EXISTS CatalogService_Authors (
  ID INTEGER NOT NULL PRIMARY KEY,
  name VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS CatalogService_Books (
  ID INTEGER NOT NULL PRIMARY KEY,
  title VARCHAR(111),
  stock INTEGER,
  author_ID INTEGER
);
CREATE TABLE IF NOT EXISTS cds_outbox_Messages (
  ID VARCHAR(36) NOT NULL PRIMARY KEY,
  target VARCHAR(255),
  msg CLOB,
  timestamp TIMESTAMP
);
CREATE TABLE IF NOT EXISTS changelog_Changes (
  ID VARCHAR(36) NOT NULL PRIMARY KEY,
  createdAt TIMESTAMP,
  createdBy VARCHAR(255),
  changeLogID VARCHAR(36),
  rootEntity VARCHAR(5000),
  rootIdentifier VARCHAR(5000),
  attribute VARCHAR(5000),
  valueChangedFrom VARCHAR(5000),
  valueChangedTo VARCHAR(5000),
  valueDataType VARCHAR(5000),
  targetEntity VARCHAR(5000),
  targetIdentifier VARCHAR(5000),
  path VARCHAR(5000),
  modification VARCHAR(6)
);
CREATE VIEW IF NOT EXISTS CatalogService_Changes AS SELECT * FROM changelog_Changes;
CREATE VIEW IF NOT EXISTS CatalogService_ChangeView AS SELECT * FROM changelog_Changes;
