using my.bookshop as my from '../db/tiny-sample';

service CatalogService {
  @readonly entity Books as projection on my.Books;
}
