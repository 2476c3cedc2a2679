/*
 * Keeps the flat, tree-shaped list of rows for a post's detail screen: the post content row, root
 * comments, their replies, pager rows and reply rows. It loads comments through NetworkPresenter.
 * Fetch and paginate calls send the request, and their success callbacks build or splice rows
 * through setRootComments, replaceChildComments, insertRootComments or insertComments. Each of
 * these four also updates threadStates, a record per thread (key -1 for the root) of the first and
 * last loaded comment ids and the counts still unloaded above and below. Later pagination uses
 * those ids as cursors, and pager rows show those counts. Deletes, collapses and posted drafts
 * edit the same rows and state in place.
 */
package com.syrino.android.features.content.shared.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.extensions.appendWithNewLine
import com.syrino.android.features.detail.data.BaseDetailItem
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.detail.data.ContentItem
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.utils.ListTree
import com.syrino.android.models.utils.MentionUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

import timber.log.Timber

import kotlin.math.max

/**
 * A targetCommentId above -1 makes fetchComments load only that comment's thread instead of the
 * post's default comment page.
 */
class PostDetail(val card: PostCard, private var targetCommentId: Long)
{
    // region Members
    internal val detailItems: ListTree<BaseDetailItem> = ListTree()
    /**
     * Keyed by the thread's parent comment id, with -1 for the root list. Entries are created by
     * updateThreadState and by setRootComments and insertRootComments for comments that arrive
     * with latest replies. collapseThread removes a reply thread's entry, and fetchComments
     * removes the root entry.
     */
    internal val threadStates: LinkedHashMap<Long, ThreadPageState> = LinkedHashMap()
    // endregion

    // region Initializer
    init
    {
        // The post content row goes in ahead of any comment rows; fetchComments adds it back after
        // clearing the list.
        this.detailItems.add(ContentItem())
    }
    // endregion

    // region Accessors
    val spaceId: Long get() = this.card.owningSpaceId
    val postId: Long get() = this.card.postId
    /**
     * Any negative id means there is no target comment.
     */
    val hasTargetComment: Boolean get() = this.targetCommentId > -1
    val commentsEnabled: Boolean get() = this.card.commentsEnabled
    val detailItemsCount: Int get() = this.detailItems.size

    @JvmOverloads
    fun getVisibleThreadItems(parentId: Long = -1): Int
    {
        // For a real parent id the result is that comment's child count. The default -1 counts
        // every row in the list, including the content, pager and reply rows.
        return when (parentId > -1)
        {
            true -> this.detailItems.getChildrenCount(findCommentIndex(parentId))
            else -> this.detailItems.size
        }
    }
    // endregion

    // region Index Getters
    operator fun get(index: Int): BaseDetailItem
    {
        return this.detailItems[index]
    }

    /**
     * This getter and the three below fall back to 0 or -1 when no state is stored for the parent,
     * so an unloaded thread reports no hidden comments and no cursor ids.
     */
    private fun getCountBefore(parentId: Long): Int
    {
        return this.threadStates[parentId]?.countBefore ?: 0
    }

    internal fun getCountAfter(parentId: Long): Int
    {
        return this.threadStates[parentId]?.countAfter ?: 0
    }

    private fun getFirstChildId(parentId: Long): Long
    {
        return this.threadStates[parentId]?.firstCommentId ?: -1
    }

    private fun getLastChildId(parentId: Long): Long
    {
        return this.threadStates[parentId]?.lastCommentId ?: -1
    }

    /**
     * Finds the comment's flat row and passes it to convertToChildIndex; insertComments uses the
     * result as an insertion position among the parent's children.
     */
    fun findCommentChildIndex(commentId: Long): Int
    {
        val commentIndex = findCommentIndex(commentId)
        return this.detailItems.convertToChildIndex(commentIndex)
    }

    /**
     * Searches every row, replies included, and returns -1 when no comment row has the id.
     */
    fun findCommentIndex(commentId: Long): Int =
        this.detailItems.indexOfFirst { item -> item is CommentItem && item.id == commentId }

    @JvmOverloads
    fun findLastCommentIndex(parentId: Long = -1): Int
    {
        // Uses the last id recorded in threadStates, not the last row currently shown.
        val lastId = this.getLastChildId(parentId)
        return findCommentIndex(lastId)
    }
    // endregion

    // region Pagination
    internal fun replaceChildComments(parentId: Long, comments: ListData<CommentData>)
    {
        // The whole child thread is replaced, so both cursor ids are reset from this page
        // (direction -1), and its counts become the new pager sizes.
        this.updateThreadState(-1, parentId, comments)

        val parentCommentIndex = findCommentIndex(parentId)
        // Read before the children are cleared so that the trailing reply row can be bound to the
        // parent comment.
        val parentComment = (this.detailItems[parentCommentIndex] as CommentItem).comment
        // Children are rebuilt in this order: an optional pager for earlier comments, the page
        // itself, an optional pager for later ones, then the reply row.
        this.detailItems.clearChildren(parentCommentIndex)

        if (comments.totalCountBefore > 0)
        {
            // A third argument of 0 marks the pager above the page; updatePagerCount matches on
            // this direction value.
            this.detailItems.addChild(parentCommentIndex, CommentPagerItem(parentId, 1, 0, comments.totalCountBefore))
        }

        for (commentData in comments.items)
        {
            val comment = Comment.create(this.card, commentData)
            this.detailItems.addChild(parentCommentIndex, CommentItem(comment))
        }

        if (comments.totalCountAfter > 0)
        {
            // The direction-1 pager starts at totalCountAfter; updatePagerCount later shrinks it
            // or removes it as pages load.
            this.detailItems.addChild(parentCommentIndex, CommentPagerItem(parentId, 1, 1, comments.totalCountAfter))
        }

        // Here the reply row is added last, after both pagers.
        this.detailItems.addChild(parentCommentIndex, CommentReplyItem(parentComment))
    }

    internal fun setRootComments(comments: ListData<CommentData>)
    {
        this.updateThreadState(-1, -1, comments)

        // An empty page gets only a bare reply row, with no pagers and no comment rows.
        if (comments.isEmpty())
        {
            this.detailItems.add(CommentReplyItem())
            return
        }

        // Read back from the state just written, where updateThreadState has clamped the count to
        // at least 0.
        if (this.getCountBefore(-1) > 0)
        {
            this.detailItems.add(CommentPagerItem(-1, 0, 0, this.getCountBefore(-1)))
        }

        for (commentData in comments.items)
        {
            val comment = Comment.create(this.card, commentData)
            // add returns the new row's index, and the replies below are attached to that index as
            // children.
            val parentIndex = this.detailItems.add(CommentItem(comment))

            if (comment.hasMoreReplies)
            {
                // Replies not delivered with the parent get an upper pager; for example, 10
                // replies with 3 latest delivered gives a pager of 7.
                this.detailItems.addChild(parentIndex, CommentPagerItem(comment.id, 1, 0, comment.replyCount - comment.latestRepliesCount))
            }

            for (reply in comment.latestReplies)
            {
                this.detailItems.addChild(parentIndex, CommentItem(reply))
            }

            // Seeds the reply thread's cursors from the embedded replies, with the unseen
            // remainder (7 in the example) counted above and none below.
            if (comment.latestRepliesCount > 0)
            {
                val first = comment.latestReplies.first().id
                val last = comment.latestReplies.last().id
                this.threadStates[comment.id] = ThreadPageState(first, last, comment.replyCount - comment.latestRepliesCount, 0)
            }
        }

        if (this.getCountAfter(-1) > 0)
        {
            this.detailItems.add(CommentPagerItem(-1, 0, 1, this.getCountAfter(-1)))
        }
    }

    /**
     * Splices a page of root comments either above the first loaded root comment (direction 0) or
     * after the last root thread (any other direction). It then moves the root cursor on that side
     * and resizes that side's pager.
     */
    private fun insertRootComments(comments: ListData<CommentData>, direction: Int)
    {
        var lastIndex = when (direction)
        {
            // Inserting at the first root comment's index pushes that comment and everything after
            // it down, so the new page lands directly above it.
            0 -> this.findCommentIndex(this.getFirstChildId(-1))
            else ->
            {
                // Counts comment rows at any depth, only to tell whether any comment is shown.
                val items = this.detailItems.count { item -> item is CommentItem }

                when
                {
                    // Skips past the last root comment and all of its children; for example, a
                    // last root comment at row 3 with 4 children gives insertion row 8.
                    items > 0 -> this.findCommentIndex(this.getLastChildId(-1)).let { index ->
                        index + 1 + if (index > -1) this.detailItems.getChildrenCount(index) else 0
                    }
                    // With no comment rows, both remaining branches append at the end of the list.
                    this.getLastChildId(-1) > -1 -> this.detailItems.size
                    else -> this.detailItems.size
                }
            }
        }

        for (parentData in comments.items)
        {
            val parentComment = Comment.create(this.card, parentData)
            // lastIndex is raised before the insert, so the parent goes in at the old value and
            // lastIndex points past it.
            lastIndex += 1
            val parentCommentIndex = this.detailItems.insert(lastIndex - 1, CommentItem(parentComment))

            if (parentComment.hasMoreReplies)
            {
                this.detailItems.addChild(parentCommentIndex, CommentPagerItem(parentComment.id, 1, 0, parentComment.replyCount - parentComment.latestRepliesCount))
                // Each child row also takes a flat row, so the next parent lands after this
                // thread. For example, starting at 8, a parent with a pager and 2 replies leaves
                // lastIndex at 12.
                lastIndex += 1
            }

            for (replyData in parentComment.latestReplies)
            {
                this.detailItems.addChild(parentCommentIndex, CommentItem(replyData))
                lastIndex += 1
            }

            if (parentComment.latestRepliesCount > 0)
            {
                val first = parentComment.latestReplies.first().id
                val last = parentComment.latestReplies.last().id
                // Seeds reply cursors the same way setRootComments does.
                this.threadStates[parentComment.id] = ThreadPageState(first, last, parentComment.replyCount - parentComment.latestRepliesCount, 0)
            }
        }

        // Runs after the rows are in place. Only the cursor on the paged side moves, while both
        // counts are taken from this response.
        this.updateThreadState(direction, -1, comments)

        val postList = when (direction == 0)
        {
            true -> this.getCountBefore(-1)
            false -> this.getCountAfter(-1)
        }

        // Resizes or removes the root pager on the same side; a side that had no pager still gets
        // none.
        this.updatePagerCount(postList, direction, -1)
    }

    /**
     * Does the same splice for a reply thread, but positions are child positions under the parent,
     * not flat row indexes.
     */
    private fun insertComments(direction: Int, parentId: Long, comments: ListData<CommentData>)
    {
        val parentCommentIndex = this.findCommentIndex(parentId)
        var newCommentIndex = when (direction)
        {
            0 ->
            {
                // Direction 0 inserts at the first loaded child's position, which puts the page
                // above that child.
                val firstId = this.getFirstChildId(parentId)
                this.findCommentChildIndex(firstId)
            }
            else ->
            {
                when
                {
                    // A parent with no children yet gets the page as its first children.
                    this.detailItems.getChildrenCount(parentCommentIndex) > 0 ->
                    {
                        val lastChildId = this.getLastChildId(parentId)
                        // One past the last loaded child, so later comments go after it but ahead
                        // of any lower pager or reply row that follows it.
                        this.findCommentChildIndex(lastChildId) + 1
                    }
                    else -> 0
                }
            }
        }

        for (commentData in comments.items)
        {
            val comment = Comment.create(this.card, commentData)
            this.detailItems.insertChild(parentCommentIndex, newCommentIndex, CommentItem(comment))
            // Advancing the position keeps the page in its received order instead of reversing it.
            ++newCommentIndex
        }

        // Updated after the insertion, so the position lookups above still use the previous
        // cursors.
        this.updateThreadState(direction, parentId, comments)

        val postList = when (direction == 0)
        {
            true -> this.getCountBefore(parentId)
            false -> this.getCountAfter(parentId)
        }

        this.updatePagerCount(postList, direction, parentId)
    }
    // endregion

    // region Comment Management
    fun collapseThread(parentId: Long)
    {
        // The root thread (-1) is never collapsed here.
        if (parentId > -1)
        {
            val commentIndex = this.findCommentIndex(parentId)

            if (commentIndex > -1)
            {
                this.detailItems.clearChildren(commentIndex)
            }

            // Removing the state resets the thread's cursors to -1 and its counts to 0. It is
            // removed even when the parent row was not found.
            this.threadStates.remove(parentId)
        }
    }

    fun deleteComment(handler: SubscriptionHandler, comment: Comment, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        val targetIndex = this.findCommentIndex(comment.id)

        // A comment not in the list is treated as already gone: success is reported and no request
        // is sent.
        if (targetIndex > -1)
        {
            Timber.d("Deleting Comment [${comment.id}] (Index $targetIndex)")
            this.card.deleteComment(handler, comment, {
                // A thread whose first or last comment goes now starts or ends at its neighbour,
                // so paging and new comments keep their place.
                this.threadStates[comment.parentId]?.let { page ->
                    val ids = this.detailItems.filterIsInstance<CommentItem>().filter { item -> item.comment.parentId == comment.parentId }.map { item -> item.id }
                    // Siblings are listed in row order, so at + 1 is the next loaded sibling and
                    // at - 1 is the previous one. An end with no neighbour becomes -1.
                    val at = ids.indexOf(comment.id)
                    if (page.firstCommentId == comment.id) page.firstCommentId = ids.getOrElse(at + 1) { -1 }
                    if (page.lastCommentId == comment.id) page.lastCommentId = ids.getOrElse(at - 1) { -1 }
                }
                // The index is looked up again inside the callback rather than reusing
                // targetIndex, because rows can be inserted or removed between the request and its
                // reply.
                val currentIndex = this.findCommentIndex(comment.id)
                if (currentIndex > -1)
                {
                    this.detailItems.removeAt(currentIndex)
                }
                MNCallback.safeInvoke(onSuccess)
            }, { error -> MNCallback.safeInvoke(onError, error) })
        }
        else
        {
            Timber.w("Comment to delete [${comment.id}] was not found.")
            MNCallback.safeInvoke(onSuccess)
        }
    }

    fun fetchComments(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        // With comments disabled, success is reported and the list is left untouched.
        if (!this.commentsEnabled)
        {
            Timber.w("Comment fetch attempted with comments disabled.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // Starts over from just the content row and drops the root cursors. Reply thread states
        // stay until setRootComments overwrites them for threads that arrive with latest replies.
        this.detailItems.clear()
        this.detailItems.add(ContentItem())
        this.threadStates.remove(-1L)

        if (this.hasTargetComment)
        {
            Timber.d("Fetching Targeted [ID: ${this.targetCommentId}] Comment Thread for Post ${this.postId}...")
            NetworkPresenter.getSingleComment(handler, this.postId, this.targetCommentId, { commentData ->
                // The targeted comment becomes the only root thread
                val comments = ListData<CommentData>()
                comments.items = listOf(commentData)
                this.setRootComments(comments)
                MNCallback.safeInvoke(onSuccess)
            }, { error -> MNCallback.safeInvoke(onError, error) })
        }
        else
        {
            Timber.d("Fetching Default Comment Thread for Post ${this.postId}...")
            // Null cursors request the default page, and setRootComments builds the rows and root
            // state from it.
            NetworkPresenter.getComments(handler, this.postId, null, null, null, { comments ->
                this.setRootComments(comments)
                MNCallback.safeInvoke(onSuccess)
            }, { error -> MNCallback.safeInvoke(onError, error) })
        }
    }

    fun fetchChildComments(handler: SubscriptionHandler, parentId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (!this.commentsEnabled)
        {
            Timber.w("Child comment fetch attempted with comments disabled.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Fetching children comments for parent thread $parentId")
        // On success, replaceChildComments replaces the parent's whole child list with the fetched
        // page.
        NetworkPresenter.getChildrenComments(handler, this.postId, null, parentId, null, null, { comments ->
            this.replaceChildComments(parentId, comments)
            MNCallback.safeInvoke(onSuccess)
        }, { error -> MNCallback.safeInvoke(onError, error) })
    }

    fun paginateRootComments(handler: SubscriptionHandler, direction: Int, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (!this.commentsEnabled)
        {
            Timber.w("Root pagination fetch attempted with comments disabled.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Paginating [${PaginationDirection.getLogString(direction)}] Root Thread...")

        // Direction 0 sends the first loaded root id as the cursor and direction 1 sends the last
        // id; the unused cursor is null. Without root state, -1 is sent.
        val first = when (direction == 0)
        {
            true -> this.getFirstChildId(-1)
            else -> null
        }

        val last = when (direction == 1)
        {
            true -> this.getLastChildId(-1)
            else -> null
        }

        // Rows and cursors change only in the success callback, so a failed request leaves them as
        // they were.
        NetworkPresenter.getComments(handler, this.postId, null, first, last, { comments ->
            this.insertRootComments(comments, direction)
            MNCallback.safeInvoke(onSuccess)
        }, { error -> MNCallback.safeInvoke(onError, error) })
    }

    fun paginateChildComments(handler: SubscriptionHandler, direction: Int, parentId: Long, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (!this.commentsEnabled)
        {
            Timber.w("Child pagination fetch attempted with comments disabled.")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        Timber.d("Paginating [${PaginationDirection.getLogString(direction)}] Child Thread of Parent $parentId...")

        // Uses the same cursor choice as root pagination, but reads the parent's thread state.
        val first = when (direction == 0)
        {
            true -> this.getFirstChildId(parentId)
            else -> null
        }

        val last = when (direction == 1)
        {
            true -> this.getLastChildId(parentId)
            else -> null
        }

        NetworkPresenter.getChildrenComments(handler, this.postId, null, parentId, first, last, { comments ->
            this.insertComments(direction, parentId, comments)
            MNCallback.safeInvoke(onSuccess)
        }, { error -> MNCallback.safeInvoke(onError, error) })
    }

    // A direction of -1 updates both the first and the last comment of the thread
    private fun updateThreadState(paginationDirection: Int, parentId: Long, comments: ListData<CommentData>)
    {
        // getOrPut gives a thread without state a new record with -1 cursors and zero counts.
        val page = this.threadStates.getOrPut(parentId) { ThreadPageState() }

        when (paginationDirection)
        {
            -1 ->
            {
                // An empty page falls back to the id of a default CommentData.
                page.firstCommentId = comments.firstOrDefault(CommentData()).id
                page.lastCommentId = comments.lastOrDefault(CommentData()).id
            }
            0 -> page.firstCommentId = comments.firstOrDefault(CommentData()).id
            1 -> page.lastCommentId = comments.lastOrDefault(CommentData()).id
        }

        // Negative totals are clamped to 0 (for example, -3 becomes 0), so checks such as count >
        // 0 treat them as nothing left to load.
        page.countBefore = max(0, comments.totalCountBefore)
        page.countAfter = max(0, comments.totalCountAfter)
    }

    /**
     * Only the first matching pager is touched; when none matches, no pager is created.
     */
    private fun updatePagerCount(count: Int, direction: Int, parentId: Long)
    {
        // Locate pager
        val target = this.detailItems.indexOfFirst { item ->
            item is CommentPagerItem && item.direction == direction && item.parentId == parentId
        }

        // Update count or remove pager
        if (target >= 0)
        {
            when (count > 0)
            {
                // A count of 0, meaning nothing is left on that side, removes the pager row.
                true -> (this.detailItems[target] as CommentPagerItem).count = count
                else -> this.detailItems.removeAt(target)
            }
        }
    }
    // endregion

    // region Drafts
    fun commitDraft(handler: SubscriptionHandler, draft: DraftComment, onSuccess: MNConsumer<Long>, onError: MNConsumer<CommandError>)
    {
        // Read before commit, so that only new comments, not edits, are spliced into the list
        // afterwards.
        val isNew = !draft.isEditing

        draft.postId = this.postId

        draft.commit(handler, { commentData ->
            if (isNew)
            {
                this.postReply(commentData)
            }
            // onSuccess receives the returned comment's id for both new and edited drafts.
            MNCallback.safeInvoke(onSuccess, commentData.id)
        }, onError)
    }

    /**
     * Adds a just-posted comment as a one-item page placed after the last loaded comment of its
     * thread.
     */
    internal fun postReply(response: CommentData)
    {
        val comments = ListData<CommentData>().apply {
            items = listOf(response)
            // Reusing the before count stored under replyToId keeps that side's count as it was.
            // Setting the after count to 0 removes any lower pager on that side.
            totalCountBefore = getCountBefore(response.replyToId)
            totalCountAfter = 0
        }

        when (response.hasParent())
        {
            true -> this.insertComments(1, response.replyToId, comments)
            else -> this.insertRootComments(comments, 1)
        }

        this.card.notifyCommentAdded(response)

        // The reply count is raised only when replyToId matches a comment row in the list.
        val targetIndex = this.findCommentIndex(response.replyToId)

        if (targetIndex > -1)
        {
            val parent = this.detailItems[targetIndex] as CommentItem
            parent.comment.replyCount += 1
        }

        // Only the first reply row whose hasTargetComment is false is removed; reply rows with a
        // target comment stay.
        val replyItemIndex = this.detailItems.indexOfFirst { item -> item is CommentReplyItem && !item.hasTargetComment }

        if (replyItemIndex >= 0)
        {
            this.detailItems.removeAt(replyItemIndex)
        }
    }
    // endregion

    // region Mention Validation
    fun validateDraftMentions(handler: SubscriptionHandler, draft: DraftComment, onSuccess: MNAction, onValidate: MNConsumer<ArrayList<MemberData>>, onError: MNConsumer<CommandError>)
    {
        Timber.d("Validating Draft At-Mentions...")

        // Only spaces whose tag is a FlexSpace type need mention checks; any other space succeeds
        // at once.
        if (!this.card.owningSpaceTag.isAnyType("FlexSpace"))
        {
            Timber.d("Network context; no validation required. Skipping...")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // Member ids come from the mention anchors in finalizeContent's output.
        val ids = MentionUtil.findMemberIdsFromMentionAnchors(draft.finalizeContent())

        if (ids.isEmpty())
        {
            Timber.d("No at-mentions found. Skipping...")
            MNCallback.safeInvoke(onSuccess)
            return
        }

        // An empty result reports success; otherwise the returned members go to onValidate instead
        // of onSuccess.
        NetworkPresenter.validateMemberIdsForMention(handler, this.spaceId, ids, { members ->
            when (members.isEmpty())
            {
                true -> MNCallback.safeInvoke(onSuccess)
                else -> MNCallback.safeInvoke(onValidate, ArrayList(members.items))
            }
        }, { error -> MNCallback.safeInvoke(onError, error) })
    }
    // endregion

    // region Thread Detail State
    internal class ThreadPageState(var firstCommentId: Long, var lastCommentId: Long, var countBefore: Int, var countAfter: Int)
    {
        /**
         * Cursor ids of -1 mean no loaded bound, the same value getFirstChildId and getLastChildId
         * return for a thread with no state.
         */
        constructor() : this(-1, -1, 0, 0)

        /**
         * Debug text on four lines: the count above, both cursor ids, then the count below.
         */
        override fun toString(): String
        {
            return StringBuilder()
                .appendWithNewLine("\u2191 $countBefore Comments Above")
                .appendWithNewLine("First Comment ID: $firstCommentId")
                .appendWithNewLine("Last Comment ID: $lastCommentId")
                .append("\u2193 $countAfter Comments Below")
                .toString()
        }
    }
    // endregion
}
