/*
 * Implements every IDdlVisitor callback with an empty body, so a subclass overrides only the
 * visits it needs and ignores the rest, including the callbacks for incomplete path expressions
 * and type usages.
 */
package com.sap.cds.ddl.parser;

import com.sap.cds.ddl.parser.ast.IDataSource;
import com.sap.cds.ddl.parser.ast.IPathExpression;
import com.sap.rnd.rndrt.Token;

public class AbstractDdlVisitor implements IDdlVisitor {
  
  @Override
  public void visitSimpleDataSource(IDataSource dataSource) {
  }
  
  @Override
  public void visitPathExpression(IPathExpression pathExpression) {
  }
  
  @Override
  public void visitIncompletePathExpression(IPathExpression pathExpression) {
  }
  
  @Override
  public void visitParameterName(Token token) {
  }
  
  @Override
  public void visitTypeUsage(Token namespace, Token typeName) {
  }
  
  @Override
  public void visitIncompleteTypeUsage(Token namespace, Token typeName) {
  }
}
