CREATE TABLE test_Authors (ID INTEGER PRIMARY KEY, name VARCHAR(100), address_street VARCHAR(100), address_city VARCHAR(100));
CREATE TABLE test_Books (ID INTEGER PRIMARY KEY, title VARCHAR(100), stock INTEGER, price DECIMAL(9, 2), createdAt TIMESTAMP(7), author_ID INTEGER);
CREATE TABLE test_Chapters (ID VARCHAR(36) PRIMARY KEY, book_ID INTEGER, title VARCHAR(100), pages INTEGER);
CREATE VIEW CatalogService_Books AS SELECT ID, title, stock FROM test_Books;
