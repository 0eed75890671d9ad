package com.sap.cds.util;

import com.sap.cds.ql.cqn.CqnStatement;
import com.sap.cds.reflect.CdsModel;

/**
 * Utility class for working with projections, e.g. to resolve them.
 * <p>
 * A projection/entity hierarchy can be drawn like that:
 * 
 * <pre>
 * 
 *                                                 +------------+
 *                                                 |   Entity   |
 *                                                 |    Root    |
 *                                                 +------------+
 *                                                        |
 *                                                        |
 *                                                        |
 *                         +-----------------+    +------------------+
 *                         |    Projection   |    |     Entity       |
 *      +--------------+   |   Intermediate  |    |   Intermediate   |
 *      |  Projection  |   |                 |    |                  |
 *      |     Leaf     |---|                 |    |                  |
 *      +--------------+   +-----------------+    +------------------+
 * 
 * </pre>
 * <p>
 * This class basically offers two services (implemented based on
 * {@link ProjectionResolver}:
 * <ul>
 * <li>{@code Resolve}: resolve a projection until it reaches a non projection
 * entity (intermediate or root case) meaning from a leaf ("SalesOrder2" for
 * instance), it resolves in a "SalesOrder" (the underlying entity that will be
 * the actual target eventually). In reference schema it would resets the
 * "SalesOrder2" into a {@link CqnSelect} on "SalesOrder".</li>
 * <li>{@code Rerooting}: change CqnSelect root (entity) from a projection to
 * another one. In reference schema, from "SalesOrder2" projection, set root to
 * "SalesOrder3".</li>
 * </ul>
 * <p>
 * The root service entity should be the one which reflects the entity from
 * which the entity behavior (handler methods) will be triggered.
 * 
 * @see ProjectionResolver
 * @deprecated Use {@link ProjectionResolver} instead.
 */
@Deprecated
public class ProjectionUtils {
	/**
	 * Only static methods are offered, so instances are never created.
	 */
	private ProjectionUtils() {
	}

	/**
	 * Resolves all of the {@link CqnSelect}s contained with the specified
	 * {@link CqnStatement} recursively. All the potentially existing projections
	 * will be resolved to normal entities.
	 * 
	 * @see ProjectionResolver#canResolve()
	 * 
	 * @param <T>      type of the statement to resolve.
	 * @param source   query to compute resolution upon.
	 * @param cdsModel contains the metadata of all entities.
	 * @return the resolved statement.
	 */
	@Deprecated
	public static <T extends CqnStatement> T resolveAll(T source, CdsModel cdsModel) {
		ProjectionResolver<T> tProjectionResolver = new ProjectionResolver<T>(cdsModel, source);

		// Resolution is repeated until the resolver reports nothing left to resolve, so
		// projections built on other projections end at a non-projection entity. The loop ends
		// only once resolve() makes canResolve() return false.
		while (tProjectionResolver.canResolve()) {
			tProjectionResolver.resolve();
		}

		// The statement is read only after the loop, when no further resolution is possible.
		return tProjectionResolver.getResolvedStatement();
	}

	/**
	 * 
	 * Resolves the given {@link CqnSelect}, i.e. if its root is a projection, then
	 * this will be resolved into to a "normal" entity.
	 * <p>
	 * In reference schema from a "SalesOrder2" projection status, this projection
	 * would be reset to "SalesOrder".
	 * </p>
	 * 
	 * @param <T>      query type
	 * @param source   query
	 * @param cdsModel model
	 * @return the resolved query, i.e. if the source was a projection then the
	 *         returned statement will have the non projection entity as root.
	 */
	@Deprecated
	public static <T extends CqnStatement> T resolve(T source, CdsModel cdsModel) {
		// Unlike resolveAll, this runs exactly one resolve() call and never checks canResolve()
		// first.
		return new ProjectionResolver<T>(cdsModel, source).resolve().getResolvedStatement();
	}

	/**
	 * Changes the specified {@link CqnSelect} in order to use the specified target
	 * name as {@link CqnSelect} root entity.
	 * 
	 * @param <T>        statement type.
	 * @param source     source.
	 * @param targetName targetName.
	 * @return the query with {@code targetName} as root.
	 */
	@Deprecated
	public static <T extends CqnStatement> T changeRoot(T source, String targetName) {
		// Needs no model, because the root is replaced by name only.
		return ProjectionResolver.changeRoot(source, targetName);
	}
}
