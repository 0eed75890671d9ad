CREATE TABLE TestService_Books (ID INTEGER PRIMARY KEY, title VARCHAR(111), stock INTEGER, price INTEGER);
CREATE TABLE TestService_Chapters (ID INTEGER PRIMARY KEY, name VARCHAR(100), note VARCHAR(100), pages INTEGER, book_ID INTEGER);
CREATE TABLE changelog_Changes (ID VARCHAR(36) PRIMARY KEY, createdAt TIMESTAMP, createdBy VARCHAR(255),
  changeLogID VARCHAR(36), rootEntity VARCHAR(5000), rootIdentifier VARCHAR(5000), attribute VARCHAR(5000),
  valueChangedFrom VARCHAR(5000), valueChangedTo VARCHAR(5000), valueDataType VARCHAR(5000),
  targetEntity VARCHAR(5000), targetIdentifier VARCHAR(5000), path VARCHAR(5000), modification VARCHAR(6));
CREATE VIEW TestService_Changes AS SELECT * FROM changelog_Changes;
CREATE VIEW TestService_ChangeView AS SELECT * FROM changelog_Changes;
