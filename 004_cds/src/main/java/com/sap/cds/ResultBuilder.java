package com.sap.cds;

import com.sap.cds.reflect.CdsEntity;
import com.sap.cds.reflect.CdsStructuredType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Builds CAP result objects.
 */
public abstract class ResultBuilder {
	
	/**
	 * Both the factory and create() are private, so subclass instances are obtained only through
	 * the static builder methods.
	 */
	private static final Factory factory = Cds4jServiceLoader.load(Factory.class);
	 
	private static ResultBuilder create() {
		return factory.create();
	}

	/**
	 * Builds a result from a list of rows - for SELECT 
	 *
	 * @param rows list of rows
	 * @return fixed result
	 */
	public static ResultBuilder selectedRows(List<? extends Map<String, ?>> rows) {
		// SELECT reports a single count equal to the number of rows. For example, 3 rows give {3}.
		return ResultBuilder.create().rows(rows).rowCount(new long[] { rows.size() });
	}

	/**
	 * Builds a result from a list of inserted rows - for INSERT 
	 *
	 * @param rows list of rows
	 * @return fixed result
	 */
	public static ResultBuilder insertedRows(List<? extends Map<String, ?>> rows) {
		// INSERT reports one count per row, each 1. For example, 3 rows give {1, 1, 1}.
		long[] rowCount = new long[rows.size()];
		Arrays.fill(rowCount, 1L);
		return ResultBuilder.create().rows(rows).rowCount(rowCount);
	}

	/**
	 * Builds an result from a row - for either UPSERT / UPDATE / DELETE 
	 *
	 * @param updateCount the update count
	 * @param updateData the update data
	 * @return fixed result
	 */
	public static ResultBuilder updatedRows(long updateCount, Map<String, ?> updateData) {
		// Starts a fresh builder with one update entry. Further entries can be chained with
		// addUpdatedRows.
		return ResultBuilder.create().addUpdatedRows(updateCount,  updateData);
	}
	
	/**
	 * Creates a builder for update counts and rows - for batch operations
	 * 
	 * @return builder for updates
	 */
	public static ResultBuilder batchUpdate() {
		// Returns an empty builder. Counts and rows are supplied afterwards through the
		// addUpdatedRows variants.
		return ResultBuilder.create();
	}
	
	/**
	 * Builds a result from a delete count - for DELETE
	 *
	 * @param deleteCount the delete count
	 * @return fixed result
	 */
	public static ResultBuilder deletedRows(long deleteCount) {
		// Wraps the single count in a one-element array so that all delete variants end in
		// rowCount(long[]).
		return ResultBuilder.deletedRows(new long[]{deleteCount});
	}

	/**
	 * Builds a result from delete counts - for batch operations
	 *
	 * @param deleteCounts the delete count array
	 * @return fixed result
	 */
	public static ResultBuilder deletedRows(int[] deleteCounts) {
		// Int counts from batch APIs are widened to long. For example, {2, 0} becomes {2L, 0L}.
		return ResultBuilder.create().rowCount(longArray(deleteCounts));
	}


	/**
	 * Builds a result from delete counts - for batch operations
	 *
	 * @param deleteCounts the delete count array
	 * @return fixed result
	 */
	public static ResultBuilder deletedRows(long[] deleteCounts) {
		return ResultBuilder.create().rowCount(deleteCounts);
	}

	public abstract ResultBuilder entity(CdsEntity entity);

	public abstract ResultBuilder rowType(CdsStructuredType rowType);

	public abstract ResultBuilder inlineCount(long inlineCount);

	/**
	 * Builds a result from rows of different entities - for batch operations
	 *
	 * @param updateCount the update count
	 * @param updateData the update data
	 * @return builder for additional updates
	 */
	public abstract ResultBuilder addUpdatedRows(long updateCount, Map<String, ?> updateData);
	
	/**
	 * Builds a result from rows of different entities - for batch operations
	 *
	 * @param jdbcRowCounts return value of Jdbc template batch update operations
	 * @param updateDataList list of update data
	 * @return builder for additional updates
	 */	
	public abstract ResultBuilder addUpdatedRows(long[] jdbcRowCounts, List<? extends Map<String, ?>> updateDataList);

	/**
	 * Result instance
	 *
	 * @return result instance
	 */
	public abstract Result result();

	public abstract long rowCount();
	
	protected abstract ResultBuilder rows(Stream<? extends Map<String, ?>> stream);

	/**
	 * Lists are converted to a stream, so subclasses implement only the stream variant.
	 */
	protected ResultBuilder rows(List<? extends Map<String, ?>> rows){
		return rows(rows.stream());
	}

	protected abstract ResultBuilder rowCount(long[] rowCounts);
	
	private static long[] longArray(int[] updateCount){
		// Widening is lossless, and element order is kept.
		return Arrays.stream(updateCount).asLongStream().toArray(); 
	}

	public interface Factory {
		ResultBuilder create();
	}

}
