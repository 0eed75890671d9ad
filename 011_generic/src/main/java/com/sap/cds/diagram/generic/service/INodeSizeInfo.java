package com.sap.cds.diagram.generic.service;

/**
 * Provides sizes for the diagram nodes. When looking for these sizes the info need to be given
 * prior to the GenericAddFeature implementation. Here it may be used to prepare size results at beginning of the
 * add-node expression resolution instead of calculating it when the layout is calculated.
 * <p>
 * If no node size is given, {@link #DEFAULT} is used.
 */
public interface INodeSizeInfo {

	/**
	 * Fallback used when the add feature does not implement this interface. The maximums are
	 * exactly twice the defaults, so a 175 x 112 node may grow to 350 x 224.
	 */
	public static INodeSizeInfo DEFAULT = new INodeSizeInfo() {

		@Override
		public int getDefaultWidth() {
			// Width and height keep the same 175:112 ratio for both default and maximum size.
			return 175;
		}

		@Override
		public int getDefaultHeight() {
			return 112;
		}

		@Override
		public int getMaxWidth() {
			return 350;
		}

		@Override
		public int getMaxHeight() {
			return 224;
		}
	};

	/**
	 * The method returns the default width of the related node. It is used to determine the size for the layout typically
	 */
	public int getDefaultWidth();

	/**
	 * The method returns the default height of the related node. It is used to determine the size for the layout
	 * typically.
	 */
	public int getDefaultHeight();

	/**
	 * The method returns the maximum width of the related node. It is used to determine the width of the related shapes.
	 */
	public int getMaxWidth();

	/**
	 * The method returns the maximum height of the related node. It is used to determine the height of the related shapes
	 * and to determine whether figure is local scrolling is needed.
	 */
	public int getMaxHeight();
}
