package com.sap.cds.reflect.impl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The purpose of the {@link DraftAdapter} is to change the definition of those entities and
 * associations that have been marked as draft-enabled with <code>@odata.draft.enabled</code>
 * or <code>@Common.DraftNode.PreparationAction</code>.
 * <p>
 * More specifically, it creates a drafts entity for each draft-enabled entity. This drafts entity
 * is essentially a copy of the draft-enabled entity, but with all relevant adaptions for draft,
 * like an additional '_drafts' suffix in its name, changed associations, a '_DRAFTS' suffix on
 * its persistence name and no query/projection.
 */

public class DraftAdapter {

	/**
	 * Appended to the qualified entity name. For example, "my.Books" becomes "my.Books_drafts".
	 */
	private static final String DRAFTS_SUFFIX_ENTITY = "_drafts";
	private static final String DRAFTS_SUFFIX_TABLE = "_DRAFTS";

	public static final String IS_ACTIVE_ENTITY = "IsActiveEntity";
	public static final String HAS_ACTIVE_ENTITY = "HasActiveEntity";
	public static final String HAS_DRAFT_ENTITY = "HasDraftEntity";
	private static final String SIBLING_ENTITY = "SiblingEntity";

	public static final String DRAFT_ADMINISTRATIVE_DATA = "DraftAdministrativeData";
	/**
	 * Qualified name of the shared admin data entity. Every drafts entity's
	 * DraftAdministrativeData association is pointed here, and the constructor leaves this name
	 * out of the service copies.
	 */
	private static final String ADMINSTRATIVE_DATA_TABLE = "DRAFT." + DRAFT_ADMINISTRATIVE_DATA;
	/**
	 * Resolves to "DraftAdministrativeData_DraftUUID". It is the element referenced through
	 * SiblingEntity in the extended on condition.
	 */
	public static final String DRAFT_UUID = DRAFT_ADMINISTRATIVE_DATA + "_DraftUUID";

	@FunctionalInterface
	private static interface AssociationProcessor {
		void process(ObjectNode association, String associationName, boolean isComposition);
	}

	private static final ObjectMapper mapper = new ObjectMapper();
	/**
	 * Literal tokens that replace refs in on conditions. The same instances are inserted into
	 * every such condition, so they must not be modified.
	 */
	private static final ObjectNode ZERO = mapper.createObjectNode().put("val", 0);
	private static final ObjectNode ONE = mapper.createObjectNode().put("val", 1);

	private final Map<String, JsonNode> entityObjects;

	private final Map<String, JsonNode> draftEntities = Maps.newLinkedHashMap();
	private final Map<String, JsonNode> draftAdministrativeDataServiceEntities = Maps.newLinkedHashMap();

	/**
	 * Entities are classified only here. The map is kept and later receives the drafts entities,
	 * so the caller's map grows when adapt() runs.
	 */
	public DraftAdapter(Map<String, JsonNode> entityObjects) {
		this.entityObjects = entityObjects;

		entityObjects.forEach((name, entity) -> {
			// A missing or non-boolean @odata.draft.enabled counts as false.
			// @Common.DraftNode.PreparationAction enables drafts whenever it is present, whatever
			// its value.
			if ((entity.has("@odata.draft.enabled") && entity.get("@odata.draft.enabled").asBoolean(false))
					|| entity.has("@Common.DraftNode.PreparationAction")) {
				// The entity is marked as draft-enabled
				draftEntities.put(name, entity);
			} else if (name.endsWith("." + DRAFT_ADMINISTRATIVE_DATA)
					&& !(name.equals(ADMINSTRATIVE_DATA_TABLE))) {
				draftAdministrativeDataServiceEntities.put(name, entity);
			}
		});
	}

	/**
	 * Call this once. A second call would append the sibling filter again and add a second
	 * "_drafts" suffix to sibling targets.
	 */
	public void adapt() {
		for (Map.Entry<String, JsonNode> entry : draftAdministrativeDataServiceEntities.entrySet()) {
			ObjectNode daEntity = (ObjectNode) entry.getValue();
			addAccessControlAnnotations(daEntity);
		}

		// Each draft-enabled entity needs to have an adapted draft projection
		draftEntities.forEach((activeName, active) -> {
			// This runs on the active entity before deepCopy, so both copies get the 0/1 literals.
			// changeSibling runs after the copy, so only the active entity gets the drafts target
			// and the user filter.
			removeSiblingIsActiveEntityCondition(active);

			ObjectNode inactive = (ObjectNode) active.deepCopy();
			changeSibling(active);
			changeAssociations(inactive, activeName);
			changeDraftAdministrativeDataAssociation(inactive);
			adaptElementsOfDraftsEntity(inactive);

			entityObjects.put(getDraftsEntity(activeName), inactive);
		});
	}

	private void addAccessControlAnnotations(ObjectNode entity) {
		// Mark a service's DraftAdministrativeData entity as @readonly and @cds.autoexposed
		entity.put("@cds.autoexposed", true);
		entity.put("@readonly", true);
	}

	private void removeSiblingIsActiveEntityCondition(JsonNode active) {
		// findValue searches the whole tree depth-first. It returns the first SiblingEntity field
		// found anywhere in the entity.
		JsonNode sibling = active.findValue(SIBLING_ENTITY);
		if (sibling != null && sibling.has("on")) {
			ArrayNode on = (ArrayNode) sibling.findValue("on");
			// For example, [{ref:[IsActiveEntity]}, "=", {ref:[SiblingEntity, IsActiveEntity]}]
			// becomes [{val:0}, "=", {val:1}].
			for (int i = 0; i < on.size(); i++) {
				JsonNode token = on.get(i);
				if (isRef(token, IS_ACTIVE_ENTITY)) {
					// replace IsActiveEntity with 0
					on.set(i, ZERO);
				} else if (isRef(token, SIBLING_ENTITY, IS_ACTIVE_ENTITY)) {
					// replace SiblingEntity.IsActiveEntity with 1
					on.set(i, ONE);
				}
			}
		}
	}

	/**
	 * A token matches only if its ref path has exactly these ids in this order. Plain string
	 * tokens such as "=" have no "ref" and never match.
	 */
	private static boolean isRef(JsonNode token, String... ids) {
		if (!token.has("ref")) {
			return false;
		}

		ArrayNode ref = (ArrayNode) token.findValue("ref");
		if (ref.size() != ids.length) {
			return false;
		}

		for (int i = 0; i < ids.length; i++) {
			if (!ids[i].equals(ref.get(i).asText())) {
				return false;
			}
		}

		return true;
	}

	private void changeSibling(JsonNode active) {
		if (active.has("elements")) {
			ObjectNode elements = (ObjectNode) active.findValue("elements");
			if (elements.has(SIBLING_ENTITY)) {
				// Needs to be modified
				ObjectNode sibling = (ObjectNode) elements.get(SIBLING_ENTITY);

				// Change target to drafts
				if (sibling.has("target") && sibling.get("target").isTextual()) {
					String target = sibling.get("target").asText();
					sibling.put("target", getDraftsEntity(target));
				}

				// Append the original ON condition with following:
				// AND SiblingEntity.DraftAdminitrativeData_DraftUUID IN
				//   (SELECT DraftUUID
				//      FROM <DRAFT_ADMIN_DATA>
				//      WHERE <DRAFT_ADMIN_DATA>.CreatedByUser is null or <DRAFT_ADMIN_DATA>.CreatedByUser = $user.id)
				if (sibling.findValue("on") != null && sibling.findValue("on").isArray()) {
					// The parentheses are split across the text tokens "IN (" and "=
					// CreatedByUser)". These appends must therefore stay together and in this
					// order.
					ArrayNode on = (ArrayNode) sibling.findValue("on");
					on.add("and");
					ArrayNode refUuid = mapper.createArrayNode();
					refUuid.add(SIBLING_ENTITY);
					refUuid.add(DRAFT_UUID);
					on.add(mapper.createObjectNode().set("ref", refUuid));
					on.add("IN (SELECT DraftUUID FROM DRAFT_DraftAdministrativeData " +
							"where CreatedByUser is null or");
					ArrayNode userIdRef = mapper.createArrayNode();
					userIdRef.add("$user");
					userIdRef.add("id");
					on.add(mapper.createObjectNode().set("ref", userIdRef));
					on.add("= CreatedByUser)");
				}
			}
		}
	}

	/**
	 * Targets are compared with the active names in draftEntities. Only the copy is changed here.
	 */
	private void changeAssociations(JsonNode inactive, String entityName) {
		forAssociations(inactive, (association, associationName, isComposition) -> {
			// No cascading on plain associations of drafts
			if (!isComposition) {
				association.remove("@cascade.all");
				association.remove("@cascade.update");
				association.remove("@cascade.insert");
				association.remove("@cascade.delete");
			}

			// Only adapt associations that are marked as draft-enabled
			if (isComposition || isDraftEnabledAssociation(inactive, entityName, association, associationName)) {
				String targetEntityName = association.get("target").asText();
				if (draftEntities.containsKey(targetEntityName)) {
					association.put("target", getDraftsEntity(targetEntityName));
				} else {
					// Composition is not to a draft entity, we need to prevent a deep delete since
					// this would delete/alter the target of this composition.
					if (isComposition) {
						association.put("@cascade.all", false);
					}
				}
			}
		});
	}

	private void changeDraftAdministrativeDataAssociation(ObjectNode inactive) {
		// Like the other findValue calls, this takes the first DraftAdministrativeData field found
		// anywhere in the entity.
		ObjectNode adminData = (ObjectNode) inactive.findValue(DRAFT_ADMINISTRATIVE_DATA);
		if (adminData != null && adminData.has("target")) {
			adminData.put("target", ADMINSTRATIVE_DATA_TABLE);

			// Draft enabled root entities need full cascade for the draft admin data so that it
			// can be deep created together with the draft.
			if (inactive.has("@odata.draft.enabled") && inactive.get("@odata.draft.enabled").asBoolean()) {
				adminData.put("@cascade.all", true);
			} else {
				// Allow updates for drafts.
				adminData.put("@cascade.update", true);
			}
		}
	}

	private void adaptElementsOfDraftsEntity(ObjectNode inactive) {
		// IsActiveEntity stays as an element of the drafts entity but is no longer part of its
		// key.
		ObjectNode activeEntity = (ObjectNode) inactive.findValue(IS_ACTIVE_ENTITY);
		if (activeEntity != null) {
			activeEntity.remove("key");
		}

		// elements of drafts are not localized
		if (inactive.has("elements")) {
			ObjectNode elements = (ObjectNode) inactive.findValue("elements");
			elements.forEach(e -> {
				if (e.has("localized")) {
					ObjectNode o = (ObjectNode) e;
					o.remove("localized");
				}
			});
		}

		// Adapt the persistence name to the drafts table
		if (inactive.has("@cds.persistence.name")) {
			// For example, "MY_BOOKS" becomes "MY_BOOKS_DRAFTS".
			inactive.put("@cds.persistence.name", inactive.get("@cds.persistence.name").asText() + DRAFTS_SUFFIX_TABLE);
		}

		// drafts needs to be persistent data, so remove query and projections
		inactive.remove("query");
		inactive.remove("projection");
	}

	private boolean isDraftEnabledAssociation(JsonNode entity, String entityName, JsonNode association,
			String associationName) {
		// The enclosed flag can be given as annotation or as property.
		// Need to check both.
		if (association.has("@odata.draft.enclosed")) {
			// An explicit enclosed flag decides on its own, even when false. In that case no
			// backlink or forward check is made.
			return association.get("@odata.draft.enclosed").asBoolean(false);
		}
		if (association.has("$enclosed")) {
			return association.get("$enclosed").asBoolean(false);
		}

		// Consider association as draft-enabled if it is a backlink or a forward of a composition
		return isBacklinkAssociationInDraftDocument(association, associationName, entityName)
				|| isForwardAssociationInDraftDocument(entity, association);
	}

	/**
	 * Returns true if the entity has a composition to the same target. The association itself is
	 * not a composition, so it never matches itself.
	 */
	private boolean isForwardAssociationInDraftDocument(JsonNode entity, JsonNode element) {
		String targetName = element.get("target").textValue();

		AtomicBoolean compositionWithSameTarget = new AtomicBoolean(false);
		forAssociations(entity, (composition, compositionName, isComposition) -> {
			if (!isComposition) {
				// only consider compositions
				return;
			}
			String compositionTarget = composition.get("target").asText();

			// Check the composition target for non-drafts and drafts (depending on the ordering of
			// the associations in the entity).
			if (compositionTarget.equals(targetName)
					|| compositionTarget.equals(getDraftsEntity(targetName))) {
				compositionWithSameTarget.set(true);
			}
		});

		return compositionWithSameTarget.get();
	}

	/**
	 * This checks the on conditions in both directions. Either the parent's composition points
	 * back through this association, or this association points back through the composition.
	 */
	private boolean isBacklinkAssociationInDraftDocument(JsonNode association, String associationName,
			String entityName) {
		AtomicBoolean result = new AtomicBoolean(false);
		if (association.has("target")) {
			String target = association.get("target").asText();

			// For backlinks we need to consider following:
			// The target entity of the association has a composition pointing back to the source
			// and both compositions (backlink, and composition in target) have in 'on' a reference
			// back to the other composition like 'backlinkAssoc.compositionInOtherEntity'.
			// If this is the case, we consider it as "draft enabled association".
			if (draftEntities.containsKey(target)) {
				JsonNode parent = draftEntities.get(target);
				forAssociations(parent, (composition, compositionName, assocIsComposition) -> {
					if (!assocIsComposition) {
						// only consider compositions
						return;
					}
					String compositionTarget = composition.get("target").asText();
					if (compositionTarget.equals(entityName) &&
							(hasBacklinkOnCondition(composition, compositionName, associationName) ||
									hasBacklinkOnCondition(association, associationName, compositionName))) {
						result.set(true);
					}
				});
			}
		}

		return result.get();
	}

	/**
	 * Checks the given partner assoc/composition, with the name partnerName if it has a backlink
	 * on condition back to the assoc with the name assocName.
	 *
	 * @param partner the association/composition to check against the backlink
	 * @param partnerName the name of the association/composition
	 * @param assocName the name of the backlink to search for
	 * @return <code>true</code> if partner has a backlink on the partner association, else
	 * <code>false</code>.
	 */
	private static boolean hasBacklinkOnCondition(JsonNode partner, String partnerName, String assocName) {
		// Only the exact three-token form "partnerName.assocName = $self" counts. For example,
		// with partner "items" and assocName "parent": [{ref:["items","parent"]}, "=",
		// {ref:["$self"]}].
		JsonNode onCondition = partner.get("on");
		if (onCondition != null && onCondition.size() == 3) {
			JsonNode left = onCondition.get(0).get("ref");
			JsonNode operator = onCondition.get(1);
			JsonNode right = onCondition.get(2).get("ref");

			return left != null && left.size() == 2 && left.get(0).asText().equals(partnerName)
					&& left.get(1).asText().equals(assocName) && operator.asText().equals("=") && right != null
					&& right.size() == 1 && right.get(0).asText().equals("$self");
		}

		return false;
	}

	/**
	 * Elements are visited in field order. Elements without a type, or with any type other than
	 * cds.Composition or cds.Association, are skipped.
	 */
	private void forAssociations(JsonNode entity, AssociationProcessor processor) {
		JsonNode elements = entity.get("elements");
		if (elements != null) {
			elements.fields().forEachRemaining(entry -> {
				String elementName = entry.getKey();
				JsonNode element = entry.getValue();

				JsonNode type = element.get("type");
				if (type != null) {
					switch (type.asText()) {
					case "cds.Composition": {
						processor.process((ObjectNode) element, elementName, true);
						break;
					}
					case "cds.Association": {
						processor.process((ObjectNode) element, elementName, false);
						break;
					}
					}
				}
			});
		}
	}

	private static String getDraftsEntity(String entity) {
		return entity + DRAFTS_SUFFIX_ENTITY;
	}

	/**
	 * SiblingEntity and DraftAdministrativeData are not counted as draft elements here.
	 */
	public static boolean isDraftElement(String element) {
		return IS_ACTIVE_ENTITY.equals(element) ||
				HAS_ACTIVE_ENTITY.equals(element) ||
				HAS_DRAFT_ENTITY.equals(element);
	}
}
